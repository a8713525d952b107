#!/bin/sh
# Called by the Maven build (antrun, generate-sources) after dependency:copy-dependencies.
# 1. Unzips each AAR's classes.jar and libs/*.jar into target/classes
#    (androidx.test ones into target/test-classes); META-INF/*.kotlin_module kept.
# 2. Generates the R classes with Debian's aapt: app res first, then each AAR's res
#    (after two aapt1 fixes), into target/generated-sources/r, and target/resources.ap_
#    (with src/main/assets, if there, so Robolectric's context.assets sees them).
# 3. Writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
# Usage: scripts/android-prep.sh <project dir> <build dir>
set -eu
base=$1
target=$2
manifest=$base/src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar
classes=$target/classes
testclasses=$target/test-classes
rdir=$target/generated-sources/r
apk=$target/resources.ap_

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

# unpack <aar> <classes dir>: unzips the AAR into $work/<name> and its jars into <classes dir>
unpack() {
    dir=$work/$(basename "$1" .aar)
    rm -rf "$dir"
    mkdir -p "$dir" "$2"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}

rm -rf "$work" "$rdir"
mkdir -p "$work" "$rdir"

res_args="-S $base/src/main/res"
packages=""
app_package=$(package_of "$manifest")
for aar in "$target"/aars/*.aar; do
    [ -f "$aar" ] || continue
    unpack "$aar" "$classes"
    dir=$work/$(basename "$aar" .aar)
    pkg=$(package_of "$dir/AndroidManifest.xml")
    [ -n "$pkg" ] && [ "$pkg" != "$app_package" ] && packages="$packages $pkg"
    if [ -d "$dir/res" ]; then
        # aapt 1 does not know <id name="X"/> nor android:lStar (framework-res is API 29).
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
            -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
        res_args="$res_args -S $dir/res"
    fi
done
for aar in "$target"/test-aars/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$testclasses"
done

assets=$base/src/main/assets
[ -d "$assets" ] || assets=""
extra=$(echo $packages | tr ' ' '\n' | sort -u | paste -sd: -)
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" -I "$framework" $res_args \
    ${assets:+-A "$assets"} -J "$rdir" ${extra:+--extra-packages "$extra"} -F "$apk"

mkdir -p "$testclasses/com/android/tools"
cat > "$testclasses/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_package
EOF
