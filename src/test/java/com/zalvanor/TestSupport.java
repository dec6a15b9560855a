package com.zalvanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zalvanor.activity.home.HomeActivity;
import com.zalvanor.apps.FirstServer;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.LoadingApp;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.AppInfoModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.IptvServer;

/** Test helpers: the paused main looper, small HTTP servers on 127.0.0.1, Home as the start leaves it. */
public final class TestSupport {
    /** The start screen (a LoadingApp), recording the result it gets when loading ends. */
    public static class Start extends LoadingApp {
        public Boolean result;

        @Override
        public void doNextTask(boolean result) {
            this.result = result;
        }
    }

    /**
     * Home after the start: the portal's app info for the MAC stored and the demo login loaded.
     */
    public static ActivityController<HomeActivity> home(IptvServer server, String mac) throws Exception {
        System.setProperty("zalvanor.portal", server.portal());
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(RuntimeEnvironment.getApplication());
        prefs.setSharedPreferenceMacAddress(mac);
        prefs.setSharedPreferenceAppInfo(new Gson().fromJson(FlixApp.instance.getIptvclient().macPortal(mac), AppInfoModel.class));
        // The stand-in Realm and the playlist in use live as long as the test JVM; a new install
        // starts with no data on the first playlist.
        FlixApp.firstServer = FirstServer.first;
        Realm.getInstance(new RealmConfiguration.Builder().name("Flix.realm").build()).executeTransaction(Realm::deleteAll);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.goToLogin(server.base() + "/player_api.php?username=demo&password=demo", home.wordModels);
        idleUntil(() -> GetRealmModels.getAllSeries(home).size() == 2);
        idle();
        return controller;
    }

    /** Clicks a row of a list (a menu, a dialog's list) and runs what it posts. */
    public static void clickRow(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    /** Picks an item of a single-choice AlertDialog and presses OK. */
    public static void choose(AlertDialog dialog, int item) {
        clickRow(dialog.getListView(), item);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background threads run for real meanwhile. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** A server that answers every POST with {"got": the posted JSON}. */
    public static HttpServer echoServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = ("{\"got\":" + posted + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The live worker threads of every Volley request queue. */
    public static int volleyThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getClass().getName().startsWith("com.android.volley.")) n++;
        }
        return n;
    }

    /** A local URL where nothing listens. */
    public static String refusedUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }
}
