#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class paths, links
# the app's and the libraries' resources with Debian's aapt into R and the resource apk, and tells
# Robolectric where the manifest and that apk are.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/generated-sources/r
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res="-S src/main/res"
packages=""
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    case $aar in
        $T/aar/main/*) classes=$T/classes ;;
        *) classes=$T/test-classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d $classes
        rm -f $classes/module-info.class
    fi
    if [ $classes = $T/classes ] && [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
        if [ -d "$dir/res" ]; then
            # aapt 1 knows no <id> tag; <item type="id"> means the same.
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            res="$res -S $dir/res"
        fi
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res \
    --extra-packages "${packages#:}" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.calmevik.hiddenappsdetectorspywarescanner
END
