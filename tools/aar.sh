#!/bin/bash
# Unpacks every AAR that Maven copied to $1/aar onto the class path ($1/classes), then runs aapt
# over the project's, the stand-ins' and the AARs' resources: R classes into
# $1/generated-sources/r, the resource package Robolectric loads into $1/classes.
set -e
build="$1"; base="$(pwd)"
classes="$build/classes"; work="$build/aar-unpacked"; gen="$build/generated-sources/r"
mkdir -p "$classes" "$work" "$gen" "$classes/com/android/tools"
res_args=(); packages="com.zenrezo.dramaad:com.just.agentweb"
for aar in "$build"/aar/*.aar; do
    name="$(basename "$aar" .aar)"; dir="$work/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"; done
        # aapt1 rejects <id name="x"/> in library values
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' \
            -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -J "$gen" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -S "$base/stubs/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -F "$classes/resources.ap_"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$classes/resources.ap_
android_custom_package=cj.mobile
PROPS
