#!/usr/bin/env bash
# Run by the build (generate-sources): Maven puts no AAR on a class path, so this unpacks each
# AAR's classes.jar into target/classes (androidx.test's into target/test-classes) and has
# Debian's aapt link the app's and the libraries' res/ against framework-res into R classes
# (target/generated-sources/r) and the resource APK that Robolectric loads (target/app-res.apk).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-res $T/generated-sources/r
mkdir -p $T/classes $T/test-classes $T/aar-res $T/generated-sources/r
res_args=(-S src/main/res)
packages=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  out=$T/classes
  case "$name" in monitor-*|core-1.*-test*) out=$T/test-classes;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$out" 2>/dev/null || true
  [ "$out" = $T/test-classes ] && continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ]; then
    # this aapt has no <id name="x"/> shorthand
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
    res_args+=(-S "$dir/res")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
# net.aihelp: the AIHelp stand-in's R, whose ids ActionDialog reads
packages+=(net.aihelp)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.pro.chat.hoda | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/app-res.apk
python3 scripts/pin-attrs.py $T/app-res.apk $T/generated-sources/r/com/pro/chat/hoda/R.java
