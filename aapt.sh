#!/bin/bash
# Unpacks the AAR dependencies that Maven copied into target/aars, puts their classes on the
# class path (target/classes, test ones in target/test-classes), and links all resources with
# aapt into target/resources.ap_ and R.java files for the app and every library package.
set -e
cd target
rm -rf aar && mkdir -p aar classes test-classes generated-sources/r
for f in aars/*.aar; do d=aar/$(basename "$f" .aar); mkdir -p "$d"; (cd "$d" && jar xf "../../$f"); done
for d in aar/*/; do
  case "$d" in aar/monitor-*) out=test-classes ;; *) out=classes ;; esac
  [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "../$d/classes.jar")
done
# aapt 1 reads neither API 31+ resource folders nor some newer resource syntax: rewrite those forms.
rm -rf aar/*/res/*-v3[0-9]*
sed -i -e 's#<id name=\("[^"]*"\)#<item type="id" name=\1#g' \
       -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
       -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' aar/*/res/values*/*.xml
sed -i 's#"@id/#"@+id/#g' aar/*/res/layout*/*.xml
res=""; pkgs=""
for d in aar/*/; do
  case "$d" in aar/monitor-*) continue ;; esac
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
mkdir -p ../src/main/assets
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_ --extra-packages "${pkgs#:}"
mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(cd .. && pwd)/src/main/assets
EOT
