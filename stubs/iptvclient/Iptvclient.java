// Stand-in for the IPTV client library's entry point (iptvclient.Iptvclient): hands out the HTTP client.
package iptvclient;

public class Iptvclient {

    public static ApiClient newApiClient() {
        return new ApiClient();
    }
}
