#!/usr/bin/env bash
# Unpacks the AARs copied to target/aars, puts their classes into target/classes and makes R
# (target/gen) and the resource package (target/resources.ap_) with Debian's aapt.
# Usage: android-prepare.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
t=target
rm -rf $t/aar $t/gen
mkdir -p $t/aar $t/gen $t/classes $t/test-classes/com/android/tools
resargs=()
packages=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # this aapt is old: it knows <item type="id"/> but not <id/>
        find "$dir/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        resargs+=(-S "$dir/res")
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in $t/test-aars/*.aar; do
    unzip -q -o -d $t/test-classes "$aar" classes.jar && unzip -q -o $t/test-classes/classes.jar -d $t/test-classes && rm $t/test-classes/classes.jar
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J $t/gen -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
    "${assets[@]}" --extra-packages "$extra" -I "$framework" -F $t/resources.ap_
here=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$here/$t/resources.ap_
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/src/main/assets
android_custom_package=com.ralritra.ztds
EOF
