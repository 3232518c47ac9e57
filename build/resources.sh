#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes), and links the app's and the libraries' resources with Debian's aapt into R
# classes (one per library package) and target/resources.ap_, which Robolectric reads.
# aapt v1 rejects a few things that newer tools write; they are rewritten on copies only.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/res" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/res" "$T/classes" "$T/generated-sources/r"

lib_res=() androidx_res=() assets=() packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res="$T/res/$name"
    cp -r "$dir/res" "$res"
    if grep -q '^androidx' <<<"$pkg"; then androidx_res+=(-S "$res"); else lib_res+=(-S "$res"); fi
  fi
done

rm -rf "$T/classes/module-info.class" "$T/classes/META-INF/versions" "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA "$T"/classes/META-INF/*.DSA

app_res="$T/res/app"
cp -r src/main/res "$app_res"

# navigation folders are unknown to aapt v1: they become xml folders, R.navigation is added below.
nav_names=()
for res in "$T"/res/*; do
  for nav in "$res"/navigation*; do
    [ -d "$nav" ] || continue
    for f in "$nav"/*.xml; do nav_names+=("$(basename "$f" .xml)"); done
    target_dir="$res/xml${nav##*/navigation}"
    mkdir -p "$target_dir"
    mv "$nav"/*.xml "$target_dir"/
    rmdir "$nav"
  done
  { grep -rl '@navigation/' "$res" 2>/dev/null || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
  # <id name="x"/> in values files, and format= on android: attributes inside declare-styleable.
  { grep -rl '<id name=' "$res" 2>/dev/null || true; } | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
  for v in "$res"/values*/*.xml; do
    [ -f "$v" ] || continue
    if grep -q 'format="[^"]*" name="android:' "$v"; then
      sed -i 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' "$v"
    fi
  done
done

# Every id that any layout, menu or graph names is declared once, so forward references link.
ids_dir="$T/res/ids/values"
mkdir -p "$ids_dir"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$T"/res/*/ --include='*.xml' | sed 's#@+\?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids_dir/ids.xml"

[ -d src/main/assets ] && assets=(-A src/main/assets "${assets[@]}")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'co.cyvevik.nelo' | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 30 \
  -M src/main/AndroidManifest.xml -S "$app_res" -S "$T/res/ids" "${lib_res[@]}" "${androidx_res[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" --custom-package co.cyvevik.nelo --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# R.navigation: the graphs are xml resources to aapt; NavInflater needs only their ids.
if [ ${#nav_names[@]} -gt 0 ]; then
  for r in $(find "$T/generated-sources/r" -name R.java); do
    nav_class="    public static final class navigation {"
    for n in $(printf '%s\n' "${nav_names[@]}" | sort -u); do
      id=$(sed -n "/public static final class xml {/,/^    }/s/.* $n=\(0x[0-9a-f]*\);/\1/p" "$r")
      nav_class+=$'\n'"        public static final int $n=$id;"
    done
    nav_class+=$'\n'"    }"
    python3 - "$r" "$nav_class" <<'PY'
import sys
path, block = sys.argv[1], sys.argv[2]
s = open(path).read()
i = s.rstrip().rfind('}')
open(path, 'w').write(s[:i] + block + '\n}\n')
PY
  done
fi

# The Parcelize compiler plugin, moved onto the plain compiler's IntelliJ packages (see relocate_jar.py).
mkdir -p "$T/kotlin-plugins"
python3 build/relocate_jar.py "$T"/safeargs-lib/kotlin-parcelize-compiler-*.jar "$T/kotlin-plugins/kotlin-parcelize-compiler.jar" \
  org/jetbrains/kotlin/com/intellij/ com/intellij/

# Robolectric reads the manifest, the resource APK and the R package from this file.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=co.cyvevik.nelo
EOF
