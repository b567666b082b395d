#!/usr/bin/env bash
# Run by the build: unpacks the AARs that Maven copied to target/aars, puts their classes into
# target/classes, makes com.app.frpos.R and each library's R with aapt, and tells Robolectric where
# the resources are.
set -e
t=target; res=(-S src/main/res); packages=()
mkdir -p $t/classes $t/r $t/test-classes/com/android/tools
for aar in $t/aars/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.app.frpos\n' \
  "$PWD/$t/resources.apk" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
