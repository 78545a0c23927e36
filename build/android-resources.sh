#!/usr/bin/env bash
# Links the app's resources with those of its AARs (Debian's aapt), writes R classes,
# puts each AAR's classes on the class path (target/classes) and tells Robolectric where all is.
set -euo pipefail
t=target; res=$t/aar-res; rm -rf "$res" "$t/generated-sources/r"; mkdir -p "$res" "$t/generated-sources/r" "$t/classes" "$t/test-classes"
S=(); P=()
# uCrop is served only in its pre-AndroidX form: rewrite it for AndroidX, as Gradle's enableJetifier does
for a in "$t"/aar/ucrop-*.aar; do java -cp "$t/jetifier/*" build/Jetify.java "$a" "$a.x" && mv "$a.x" "$a"; done
for a in "$t"/aar/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$t/classes"; done
  P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$res/$n"
  find "$res/$n" -maxdepth 1 -type d -regex '.*-v3[1-9].*' -exec rm -rf {} +
  find "$res/$n" -path '*values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e '/<macro /d' -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
  find "$res/$n" -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  python3 - "$res/$n/values/values.xml" <<'PY'
import re, sys, os
p = sys.argv[1]
if os.path.exists(p):
    s = open(p).read()
    def fix(m):
        seen, out = set(), []
        for part in re.split(r'(<attr [^>]*/>)', m.group(0)):
            k = re.match(r'<attr name="([^"]+)"', part)
            if k and k.group(1) in seen: continue
            if k: seen.add(k.group(1))
            out.append(part)
        return ''.join(out)
    open(p, 'w').write(re.sub(r'<declare-styleable.*?</declare-styleable>', fix, s, flags=re.S))
PY
  S+=(-S "$res/$n")
done
# assets: src/main/assets plus the fonts FontManager opens, each a copy of Debian's DejaVu Sans (fonts-dejavu-core)
assets=$t/assets; rm -rf "$assets"; mkdir -p "$assets/fonts"; cp -r src/main/assets/. "$assets"
for f in $(grep -o 'fonts/[A-Za-z0-9_-]*\.ttf' src/main/java/app/dialogs/FontManager.java); do
  cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$assets/$f"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A "$assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${P[*]}"):ru.quavilio.comiccreator"
# every R.<type>.<name> that src/main/java names must be in the generated R
missing=$(comm -23 <(grep -rhoE '(android\.)?\bR\.[a-z]+\.\w+' src/main/java | grep -v '^android' | cut -d. -f2,3 | sort -u) \
  <(awk '/static final class/{c=$5} /static final int /{sub(/=.*/, "", $5); print c "." $5}' \
    "$t/generated-sources/r/ru/quavilio/comicme_photo_editor_comics_maker_cartoon_effects/R.java" | sort -u))
[ -z "$missing" ] || { echo "not in R:" $missing >&2; exit 1; }
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/$assets
android_custom_package=ru.quavilio.comicme_photo_editor_comics_maker_cartoon_effects
PROPS

# native libraries: System.loadLibrary looks in target/native (surefire's java.library.path)
mkdir -p "$t/native"; ln -sf /usr/lib/jni/libopencv_java460.so "$t/native/libopencv_java4.so"
# the app's own JNI libraries: src/main/cpp/NAME.c or NAME.cpp becomes libNAME.so
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for f in src/main/cpp/*.c src/main/cpp/*.cpp; do
  [ -f "$f" ] || continue; n=$(basename "${f%.*}")
  g++ -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -I/usr/include/opencv4 "$f" \
    -lopencv_core -lopencv_imgproc -lopencv_photo -o "$t/native/lib$n.so"
done
