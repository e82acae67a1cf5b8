#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied (target/aars, target/test-aars) onto the class path
and makes R and target/resources.ap_ with aapt from src/main/res and every AAR's res."""
import os, re, subprocess, sys, zipfile

base = sys.argv[1]
target = os.path.join(base, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(aar, out_classes):
    name = os.path.splitext(os.path.basename(aar))[0]
    folder = os.path.join(target, 'aar', name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(folder)
    jars = [os.path.join(folder, 'classes.jar')]
    libs = os.path.join(folder, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith('.class'):
                        z.extract(entry, out_classes)
    return folder


def aars(folder):
    if not os.path.isdir(folder):
        return []
    return sorted(os.path.join(folder, f) for f in os.listdir(folder) if f.endswith('.aar'))


main = aars(os.path.join(target, 'aars'))
main_names = {os.path.basename(a) for a in main}
res_dirs, packages = [], []
for aar in main:
    folder = unpack(aar, os.path.join(target, 'classes'))
    with open(os.path.join(folder, 'AndroidManifest.xml'), encoding='utf-8') as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    res = os.path.join(folder, 'res')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
        packages.append(package)
for aar in aars(os.path.join(target, 'test-aars')):
    if os.path.basename(aar) not in main_names:
        unpack(aar, os.path.join(target, 'test-classes'))

r_out = os.path.join(target, 'generated-sources', 'r')
os.makedirs(r_out, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
       '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml')]
if os.path.isdir(os.path.join(base, 'src', 'main', 'res')):
    cmd += ['-S', os.path.join(base, 'src', 'main', 'res')]
for res in res_dirs:
    cmd += ['-S', res]
cmd += ['--extra-packages', ':'.join(packages), '-I', FRAMEWORK,
        '-J', r_out, '-F', os.path.join(target, 'resources.ap_')]
status = subprocess.call(cmd)
# The app keeps its own Manifest.java (the permission class aapt would make again).
own = os.path.join(r_out, 'com', 'xr', 'ruidementality', 'Manifest.java')
if os.path.exists(own):
    os.remove(own)
sys.exit(status)
