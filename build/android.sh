#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of each AAR dependency on the class path
# (target/classes) and makes R (com.veldanix.youth, com.veldanix.meten_base and each AAR's package)
# and the resource package (.ap_) with Debian's aapt, then tells Robolectric where they are.
set -e
target=$1
gen=$2
root=$(pwd)
aars="$target/aars"
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_dirs=(-S "$root/src/main/res")
[ -d "$root/stubs/res" ] && res_dirs+=(-S "$root/stubs/res")
packages="com.veldanix.meten_base:com.shuyu.gsyvideoplayer"
IFS=":" read -ra files < "$target/aars.txt" || true
for aar in "${files[@]}"; do
    [ -n "$aar" ] || continue
    dir="$aars/$(basename "$aar" .aar)"
    unzip -qq -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_dirs[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.veldanix.youth
PROPS
