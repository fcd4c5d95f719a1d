#!/usr/bin/env bash
# Compile Android resources with Debian's aapt (v1) for a plain-Maven build.
#   $1 = project basedir, $2 = build dir (target), $3 = app package
# Outputs:
#   target/generated-sources/aapt/**/R.java  (app package + every aar package with resources)
#   target/mispozosderiego.ap_                       (binary resources apk for Robolectric)
#   target/generated-test-resources/com/android/tools/test_config.properties
set -euo pipefail

BASE=${1:?basedir}; OUT=${2:?target dir}; PKG=${3:?app package}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_RES="$BASE/src/main/res"
APP_ASSETS="$BASE/src/main/assets"
AARS="$OUT/aars"
GEN="$OUT/generated-sources/aapt"
APK="$OUT/mispozosderiego.ap_"
CFG_DIR="$OUT/generated-test-resources/com/android/tools"

# unpack the aars copied by maven-dependency-plugin:
#   target/aar-files/*.aar      (compile/runtime) -> target/aars/<name>/
#   target/aar-files-test/*.aar (test only)       -> target/aars-test/<name>/
unpack_aars() {
  local from=$1 to=$2 aar d
  rm -rf "$to"; mkdir -p "$to"
  for aar in "$from"/*.aar; do
    [ -e "$aar" ] || continue
    d="$to/$(basename "$aar" .aar)"; mkdir -p "$d"
    # exit code 11 = "some of the named members not found" (e.g. an aar without res/)
    unzip -q -o "$aar" 'classes.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$d" || [ $? -eq 11 ]
  done
}
unpack_aars "$OUT/aar-files" "$AARS"
unpack_aars "$OUT/aar-files-test" "$OUT/aars-test"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

res_args=(-S "$APP_RES")          # first -S wins on conflicts: app overrides libraries
extra=()
for dir in "$AARS"/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res_args+=(-S "$dir/res")
    lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$lp" ] && [ "$lp" != "$PKG" ] && extra+=("$lp")
  fi
done
extra_csv=$(IFS=:; echo "${extra[*]}")

rm -rf "$GEN"; mkdir -p "$GEN" "$CFG_DIR"
asset_args=(); [ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" ${extra_csv:+--extra-packages "$extra_csv"} \
  --custom-package "$PKG" \
  -F "$APK"
set +x

# Robolectric 4.18.1 (org.robolectric.internal.DefaultManifestFactory) reads exactly these 3 keys;
# android_merged_resources / android_merged_assets are ignored in binary-resources mode.
cat > "$CFG_DIR/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$PKG
EOF
echo "aapt: R.java for $PKG${extra_csv:+:$extra_csv}; apk $APK"
