#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar (classes.jar onto the class path,
# res/ for aapt2), compiles and links the app's res/ with them through Debian's aapt2 against
# Debian's framework-res.apk, writes R.java for the app, the old version and each library package,
# and the resource package and config that Robolectric loads.
set -euo pipefail
target=${1:-target}
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/aar-res" "$target/flat" \
  "$target/generated-sources/r" "$target/test-classes/com/android/tools"

pkgs=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-res/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' 2>/dev/null || true)
    case "$name" in
      androidx.test.*) dest="$target/aar-test-classes" ;;
      *) dest="$target/classes" ;;
    esac
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d "$dest" -x "META-INF/*" || [ $? -eq 11 ]; }
  fi
  # support-media-compat's res makes aapt2 2.19 crash; the app uses none of it
  case "$name" in *media-compat*|androidx.test.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$target/flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$target/flat/$name.zip"
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

rm -f "$target/flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$target/flat/app.zip"

extra=com.zennetra.youwo
for p in "${pkgs[@]}"; do extra="$extra:$p"; done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"/*
lib_flats=()
for f in "$target"/flat/*.zip; do [ "$(basename "$f")" = app.zip ] || lib_flats+=(-R "$f"); done
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  "${lib_flats[@]}" -R "$target/flat/app.zip" "${assets[@]}" --auto-add-overlay \
  --java "$target/generated-sources/r" --extra-packages "$extra" -o "$target/res.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/res.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.zennetra.youwo.school
PROPS
