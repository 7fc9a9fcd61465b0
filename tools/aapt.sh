#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, res/ to aapt) and makes the R classes with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-unpacked
RES=(-S src/main/res)
PKGS=com.alvero.mojidict
for aar in $T/aars/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
        # aapt 1 reads no <id name="x"/> tag inside values files
        [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' {} +
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES+=(-S "$d/res")
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
[ -f tools/r-packages ] && PKGS="$PKGS:$(paste -sd: tools/r-packages)"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$PKGS" -F $T/resources.ap_
# ButterKnife's R2 of the hcdictbase module: at run time its values must be those of the merged R
sed 's/public final class R {/public final class R2 {/' $T/generated-sources/r/com/alvero/hcdictbase/R.java > $T/generated-sources/r/com/alvero/hcdictbase/R2.java
