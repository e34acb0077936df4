#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the aars that maven-dependency-plugin copied into
target/aars, puts their classes on the class path, and links every resource with aapt2 into
target/app.ap_ and the R classes under target/generated-sources/r."""
import glob, io, os, re, shutil, subprocess, zipfile

TARGET = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Their R classes are kept in src/main/java with fixed ids (pinned by res/values/public.xml).
OWN_R = {"androidx.cardview", "androidx.lifecycle.runtime"}


def unpack_classes(aar, into):
    with zipfile.ZipFile(aar) as z:
        if "classes.jar" in z.namelist():
            with zipfile.ZipFile(io.BytesIO(z.read("classes.jar"))) as jar:
                jar.extractall(into)


def aapt2(*args):
    subprocess.run(["aapt2", *args], check=True)


def main():
    flats, packages = [], []
    work = os.path.join(TARGET, "aar")
    os.makedirs(work, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars/main/*.aar"))):
        name = os.path.basename(aar)[:-4]
        unpack_classes(aar, os.path.join(TARGET, "classes"))
        out = os.path.join(work, name)
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            flat = out + ".flata"
            aapt2("compile", "--dir", res, "-o", flat)
            flats.append(flat)
        symbols = os.path.join(out, "R.txt")
        if os.path.exists(symbols) and os.path.getsize(symbols) and package not in OWN_R:
            packages.append(package)
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars/test/*.aar"))):
        unpack_classes(aar, os.path.join(TARGET, "test-classes"))
    app = os.path.join(work, "app.flata")
    aapt2("compile", "--dir", "src/main/res", "-o", app)
    java = os.path.join(TARGET, "generated-sources/r")
    os.makedirs(java, exist_ok=True)
    args = ["link", "-o", os.path.join(TARGET, "app.ap_"), "-I", FRAMEWORK,
            "--manifest", "src/main/AndroidManifest.xml", "--auto-add-overlay", "--java", java]
    for flat in flats + [app]:
        args += ["-R", flat]
    if packages:
        args += ["--extra-packages", ":".join(packages)]
    aapt2(*args)


if __name__ == "__main__":
    main()
