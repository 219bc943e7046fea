#!/bin/bash
# Does the Android build steps that Maven has no plug-in for here. Run by Maven at generate-sources,
# after the AARs were copied to target/aars; the argument is the JDK's home (for the JNI headers).
#  - unpacks each AAR: its classes.jar and libs/*.jar into target/classes (the test-scope androidx
#    ones into target/test-aar-classes, which surefire adds), its res/ for aapt;
#  - makes R (for the app and for every library with resources) and the resource package
#    target/app.ap_ with Debian's aapt, and tells Robolectric where it is;
#  - builds the JNI library native-lib into target/native.
set -euo pipefail
cd "$(dirname "$0")/.."
JDK_HOME=${1:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}}
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r" "$T/test-aar-classes"
mkdir -p "$T/aar" "$T/classes" "$T/test-aar-classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/native"

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    out=$T/classes
    [[ $name == androidx.* ]] && out=$T/test-aar-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # A jar holding only META-INF leaves unzip nothing to extract (exit 11).
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ] && [[ $name != androidx.* ]]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$T/generated-sources/r" -F "$T/app.ap_"
# aapt writes a Manifest class for the declared permission; the committed one is kept instead.
rm -f "$T/generated-sources/r/com/dalvovio/freethaitv/Manifest.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dalvovio.freethaitv
PROPS

gcc -shared -fPIC -O2 -I"$JDK_HOME/include" -I"$JDK_HOME/include/linux" \
    -o "$T/native/libnative-lib.so" src/main/cpp/native-lib.c
