#!/usr/bin/env bash
# Makes R for the program's packages and each AAR's package, the resource package Robolectric
# loads, and the test config that points Robolectric at them.
set -e
app=$(cd "$(dirname "$0")" && pwd)
aars="$app/../libs/target/aar"
out="$app/target"
res=(-S "$app/../src/main/res")
packages="com.xy.app.agent:com.xy.app.platform:com.xy.app.network:com.xy.basebusiness:com.xy.baselibrary:com.xy.convoy"
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$app/../src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$packages"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$app/../src/main/AndroidManifest.xml
android_custom_package=com.xy.app.agent
PROPS
