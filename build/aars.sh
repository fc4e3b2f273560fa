#!/bin/sh
# Joins the AARs into the build (PLAN section 2): each AAR's classes go to target/classes,
# its res/ to the one aapt call that writes R.java (app and libraries) and the resource APK.
# The app's fonts are copies of one font this machine has (fonts-dejavu-core), one per
# asset path named in src/main/fonts.txt.
set -e
cd "$(dirname "$0")/.."
T=target; FW=/usr/share/android-framework-res/framework-res.apk   # API 29
FONT=/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf
rm -rf $T/aars $T/assets; mkdir -p $T/aars $T/classes $T/generated-sources/r $T/assets
if [ -d src/main/assets ]; then cp -r src/main/assets/. $T/assets/; fi
while IFS= read -r f; do
  if [ -n "$f" ]; then mkdir -p "$(dirname "$T/assets/$f")"; cp "$FONT" "$T/assets/$f"; fi
done < src/main/fonts.txt
S=""; P=""; n=0
for aar in $(tr ':' ' ' < "$1"); do
  n=$((n+1)); d=$T/aars/$n-$(basename "$aar" .aar)
  unzip -q "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -x 'META-INF/*' -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then
    # AARs are built for aapt2; Debian's aapt (v1) needs: <item type="id"> for <id>, fractions
    # as <item format="fraction">, no format= on redeclared android: attrs, @+id for forward ids
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
      -e 's|<dimen name="\([^"]*\)">\([-0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' \
      -e 's|<attr format="[^"]*" name="\(android:[^"]*\)"|<attr name="\1"|g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    rm -rf "$d"/res/*-v3[1-9]*   # API 31+ qualifiers use framework attrs/colors API 29 lacks
    S="$S -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
echo "aars.sh: $n AARs, R for${P}" | tr ':' ' '
aapt package -f -m --auto-add-overlay -I $FW -M src/main/AndroidManifest.xml \
  -S src/main/res $S -A $T/assets ${P:+--extra-packages ${P#:}} \
  -J $T/generated-sources/r -F $T/app-resources.ap_
