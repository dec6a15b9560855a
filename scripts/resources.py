#!/usr/bin/env python3
"""Resource step of the Maven build (see ../shared/NOTES.md): unpacks the AARs that Maven copied to
target/aar, puts their classes on the class path (target/classes), compiles the app's and the AARs'
resources with Debian's aapt into R classes and target/resources.ap_, and tells Robolectric where they are."""
import glob, os, re, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar):
    out = os.path.join(TARGET, "aar-unpacked", os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(os.path.join(TARGET, "classes"), [n for n in z.namelist() if not n.endswith("module-info.class")])
    for xml in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
        with open(xml, encoding="utf-8") as f:
            text = f.read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r'<attr (format="[^"]*" )?(name="android:[^"]+")( format="[^"]*")?', r"<attr \2", fixed)
        if fixed != text:
            with open(xml, "w", encoding="utf-8") as f:
                f.write(fixed)
    return out


def main():
    aars = [unpack(a) for a in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar")))]
    res_dirs = [os.path.join(ROOT, "src", "main", "res")] + [os.path.join(a, "res") for a in aars if os.path.isdir(os.path.join(a, "res"))]
    ids = set()
    for d in res_dirs:
        for xml in glob.glob(os.path.join(d, "*", "*.xml")):
            with open(xml, encoding="utf-8", errors="ignore") as f:
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', f.read()))
    ids_dir = os.path.join(TARGET, "ids-res")
    os.makedirs(os.path.join(ids_dir, "values"), exist_ok=True)
    with open(os.path.join(ids_dir, "values", "ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")
    r_dir = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(r_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml")]
    for d in res_dirs + [ids_dir]:
        cmd += ["-S", d]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", r_dir, "--output-text-symbols", TARGET, "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)

    symbols = {}
    with open(os.path.join(TARGET, "R.txt")) as f:
        for line in f:
            kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
            symbols[(rtype, name)] = (kind, value)
    for a in aars:
        rtxt = os.path.join(a, "R.txt")
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        with open(os.path.join(a, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        classes = {}
        with open(rtxt) as f:
            for line in f:
                kind, rtype, name, _ = line.rstrip("\n").split(" ", 3)
                if (rtype, name) in symbols:
                    kind, value = symbols[(rtype, name)]
                    classes.setdefault(rtype, []).append("    public static final %s %s = %s;\n" % (kind, name, value))
        path = os.path.join(r_dir, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write("package %s;\n\npublic final class R {\n" % package)
            for rtype, fields in classes.items():
                f.write("  public static final class %s {\n%s  }\n" % (rtype, "".join(fields)))
            f.write("}\n")

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zalvanor\n" % (
            os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), os.path.join(TARGET, "resources.ap_")))


if __name__ == "__main__":
    main()
