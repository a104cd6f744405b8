#!/bin/sh
# Run by Maven in generate-sources. Unpacks the AARs that it copied to target/aars: their classes
# go into target/classes, and their resources are linked with the app's by aapt into
# target/resources.ap_ (read by Robolectric) and R.java files in target/generated-sources/r.
set -e
cd target
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r
res="" pkgs=""
for f in aars/*.aar; do
    d=aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes; fi
    if [ -d "$d/res" ]; then
        # aapt v1 can't parse <id name=...>
        find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' {} +
        res="$res -S $d/res"
    fi
    if [ -s "$d/R.txt" ]; then
        pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
