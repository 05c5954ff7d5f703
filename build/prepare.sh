#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml, antrun). From the project folder:
#  1. unzips each AAR that maven-dependency-plugin copied to target/aars: res/ to target/aar/NAME,
#     classes.jar and libs/*.jar into target/classes (test AARs into target/test-classes);
#  2. fetches Cordova Android 7.1.4 (framework sources) from the npm registry into target/cordova;
#  3. copies src/main/java less the files and folders listed in build/out-of-build/*.txt to
#     target/selected-java (the compiler's source folder);
#  4. runs aapt: R for the app package and every package the code imports R from, and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r

unpack() { # aar, classes folder
  local n; n=$(basename "$1" .aar)
  [ -f "$T/aar/$n/.done" ] && return 0
  rm -rf "$T/aar/$n"; mkdir -p "$T/aar/$n"
  unzip -qo "$1" -d "$T/aar/$n"
  for j in "$T/aar/$n"/classes.jar "$T/aar/$n"/libs/*.jar; do  # exit 11: an empty jar
    [ -f "$j" ] && { unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }
  done
  touch "$T/aar/$n/.done"
}
for a in $T/aars/*.aar; do [ -f "$a" ] && unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done

if [ ! -d $T/cordova/package/framework/src ]; then
  mkdir -p $T/cordova
  ( cd $T/cordova && npm pack cordova-android@7.1.4 --silent >/dev/null && tar xzf cordova-android-7.1.4.tgz )
fi

python3 - <<'PY'
import os, shutil, glob
src, dst = 'src/main/java', 'target/selected-java'
out = set()
for f in sorted(glob.glob('build/out-of-build/*.txt')):
    for line in open(f, encoding='utf-8'):
        p = line.split('#', 1)[0].strip()
        if p: out.add(p)
def excluded(rel):
    if rel in out: return True
    parts = rel.split('/')
    return any('/'.join(parts[:i]) + '/' in out for i in range(1, len(parts)))
keep = set()
for root, dirs, files in os.walk(src):
    for n in files:
        if not n.endswith('.java'): continue
        rel = os.path.relpath(os.path.join(root, n), src)
        if excluded(rel): continue
        keep.add(rel)
        s, d = os.path.join(src, rel), os.path.join(dst, rel)
        if not os.path.exists(d) or os.path.getmtime(d) != os.path.getmtime(s) or os.path.getsize(d) != os.path.getsize(s):
            os.makedirs(os.path.dirname(d), exist_ok=True)
            shutil.copy2(s, d)
for root, dirs, files in os.walk(dst):
    for n in files:
        rel = os.path.relpath(os.path.join(root, n), dst)
        if rel not in keep: os.remove(os.path.join(root, n))
print('selected %d of the Java files under %s' % (len(keep), src))
PY

# packages whose R the code imports (their own R.java files, such as com.fenrelin.fidosdk.R, stay as they are)
PKGS=com.jd.stock:com.jd.jr.stock.market:com.jd.jr.stock.core:com.selroza.market:com.jd.jr.stock.frame
PKGS=$PKGS:com.jd.jr.stock.web:com.selroza.trade:com.jd.jr.stock.trade:com.jd.jr.stock.kchart:com.selroza.frame
PKGS=$PKGS:com.selroza.dns:com.selroza.account:com.selroza.core:com.selroza.web:com.jd.jrapp.library.common.ui
PKGS=$PKGS:com.jd.jr.autodata:com.fenrelin.sdk:com.talrinor.payment.jdpaysdk:com.jd.jr.stock.sharesdk
RES=(-S src/main/res)
for d in $T/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS=$PKGS:$p
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$PKGS" -F $T/resources.ap_
