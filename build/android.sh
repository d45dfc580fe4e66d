#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom in generate-sources:
#  1. every AAR that Maven copied to target/aar unpacked there, its classes into target/classes;
#  2. the assets: src/main/assets plus the npm packages the pages load, into target/assets;
#  3. aapt: R for the app and each AAR package, and one resource APK for Robolectric,
#     found through com/android/tools/test_config.properties on the test class path.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets

for aar in $T/aar/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d $T/classes
    fi
done

# Assets: the app's own, and the scripts its pages load, taken from the npm registry.
cp -r src/main/assets/. $T/assets/
npm_file() { # package@version, file inside the package, destination under assets
    local cache=$T/npm/${1//\//_}
    if [ ! -d "$cache/package" ]; then
        mkdir -p "$cache"
        (cd "$cache" && tar xzf "$(npm pack --silent "$1" | tail -n 1)")
    fi
    mkdir -p "$(dirname "$T/assets/$3")"
    cp "$cache/package/$2" "$T/assets/$3"
}
npm_file jquery@3.2.1 dist/jquery.min.js www/js/vendor/jquery-3.2.1.min.js
npm_file jquery-color@2.2.0 dist/jquery.color.plus-names.min.js www/js/vendor/jquery.color.plus-names-2.1.2.min.js
npm_file skulpt@1.2.0 dist/skulpt.min.js python/js/vendor/skulpt.min.js
npm_file skulpt@1.2.0 dist/skulpt-stdlib.js python/js/vendor/skulpt-stdlib.js

# Resources: the app's first, then each AAR's as an overlay.
args=(-S src/main/res)
packages=()
for dir in $T/aar/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I $FRAMEWORK -A $T/assets \
    --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_ "${args[@]}"

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.ixranor.encode
PROPS
