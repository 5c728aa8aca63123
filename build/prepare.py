#!/usr/bin/env python3
"""Build step run by Maven in generate-sources: usage prepare.py BUILD_DIR.

1. Unpacks every AAR that Maven copied to BUILD_DIR/aars: its classes go into BUILD_DIR/classes, its res/ into
   BUILD_DIR/aar/NAME/res, rewritten where Debian's aapt (v1) can't read what aapt2 can.
2. Runs aapt over src/main/res with the AARs' res as overlays: the app's R (package app.res), each library's R
   with the same ids, and BUILD_DIR/resources.ap_ for Robolectric.
3. Copies src/main/java, stubs/java and the generated R classes to BUILD_DIR/src, the folder that is compiled.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = sys.argv[1]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "app.res"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
RES = os.path.join(ROOT, "src/main/res")


def read(path):
    with open(path, encoding="utf-8") as f:
        return f.read()


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


def fix_values(text, macros):
    """Rewrites the aapt2-only forms of a values file into what aapt v1 reads."""
    text = re.sub(r"<macro [^>]*>.*?</macro>\s*", "", text, flags=re.S)
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+)%</dimen>',
                  lambda m: '<item name="%s" type="dimen" format="float">%g</item>'
                  % (m.group(1), float(m.group(2)) / 100), text)
    text = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
    text = re.sub(r'<attr name="android:lStar"[^>]*/>\s*', "", text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>\s*', "", text)
    return text


def unpack_aars():
    """Unpacks the AARs once; returns the res/ folders of those that have one."""
    classes = os.path.join(OUT, "classes")
    res_dirs = []
    for aar in sorted(glob.glob(os.path.join(OUT, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(OUT, "aar", name)
        if not os.path.exists(os.path.join(dest, ".done")):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")
                                                or n.endswith(".kotlin_module") or n.startswith("META-INF/services/")])
            rewrite_res(os.path.join(dest, "res"))
            open(os.path.join(dest, ".done"), "w").close()
        if os.path.isdir(os.path.join(dest, "res")) and os.listdir(os.path.join(dest, "res")):
            res_dirs.append(os.path.join(dest, "res"))
    return res_dirs


def rewrite_res(res):
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        level = re.search(r"-v(\d+)$", folder)
        if level and int(level.group(1)) > 29:
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', read(path), re.S):
            macros[m.group(1)] = m.group(2).strip()
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = read(path)
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            new = fix_values(text, macros)
        else:
            new = re.sub(r'android:lStar="[^"]*"', "", text.replace('"@id/', '"@+id/'))
            new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
        if new != text:
            write(path, new)


def symbols(path):
    """Reads an R.txt into {(type, name): (java_type, value)}."""
    table = {}
    for line in read(path).splitlines():
        parts = line.split(" ", 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def library_r(app_symbols, r_txt, package, gen):
    """Writes a library's R with the names of its own R.txt and the app's ids."""
    by_type = {}
    for (rtype, name), (jtype, value) in symbols(r_txt).items():
        if (rtype, name) in app_symbols:
            jtype, value = app_symbols[(rtype, name)]
        elif rtype == "styleable" and name == "ColorStateListItem_android_lStar":
            value = app_symbols.get((rtype, "ColorStateListItem_lStar"), ("int", "0"))[1]
        elif jtype == "int[]":
            value = "{ }"
        by_type.setdefault(rtype, []).append("    public static %s %s = %s;" % (jtype, name, value))
    body = "".join("  public static final class %s {\n%s\n  }\n" % (t, "\n".join(sorted(f)))
                   for t, f in sorted(by_type.items()))
    write(os.path.join(gen, *package.split("."), "R.java"),
          "package %s;\n\npublic final class R {\n%s}\n" % (package, body))


def build_resources(res_dirs):
    gen = os.path.join(OUT, "gen")
    apk = os.path.join(OUT, "resources.ap_")
    inputs = [MANIFEST] + [p for p in glob.glob(os.path.join(RES, "**"), recursive=True)] + [RES]
    if os.path.exists(apk) and all(os.path.getmtime(p) <= os.path.getmtime(apk) for p in inputs):
        return gen
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST,
           "-I", FRAMEWORK, "-J", gen, "--custom-package", APP_PACKAGE, "--output-text-symbols", gen,
           "-F", apk + ".tmp"]
    if os.path.isdir(RES):
        cmd += ["-S", RES]
    for d in res_dirs:
        cmd += ["-S", d]
    subprocess.run(cmd, check=True)
    os.replace(apk + ".tmp", apk)
    app_symbols = symbols(os.path.join(gen, "R.txt"))
    for r_txt in glob.glob(os.path.join(OUT, "aar", "*", "R.txt")):
        manifest = read(os.path.join(os.path.dirname(r_txt), "AndroidManifest.xml"))
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if package != APP_PACKAGE and os.path.getsize(r_txt):
            library_r(app_symbols, r_txt, package, gen)
    return gen


def copy_sources(gen):
    src = os.path.join(OUT, "src")
    shutil.rmtree(src, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, "src/main/java"), src)
    if os.path.isdir(os.path.join(ROOT, "stubs/java")):
        shutil.copytree(os.path.join(ROOT, "stubs/java"), src, dirs_exist_ok=True)
    shutil.copytree(gen, src, dirs_exist_ok=True, ignore=shutil.ignore_patterns("R.txt"))


def robolectric_config():
    write(os.path.join(OUT, "test-classes/com/android/tools/test_config.properties"),
          "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
          % (MANIFEST, os.path.join(OUT, "resources.ap_"), APP_PACKAGE))


if __name__ == "__main__":
    copy_sources(build_resources(unpack_aars()))
    robolectric_config()
