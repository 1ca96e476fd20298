#!/bin/bash
# Unpacks the AARs that Maven copied to TARGET/aar, puts their classes where javac and surefire
# see them, and has Debian's aapt make com.dam.sodai.R, the libraries' R classes and the resource
# apk that Robolectric loads.
set -e
TARGET="$1"
BASE="$(cd "$(dirname "$0")" && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$TARGET/aar/unpacked" "$TARGET/generated-sources/r"
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r"

unpack() { # $1 = aar dir, $2 = where its classes go
    for aar in "$TARGET/aar/$1"/*.aar; do
        dir="$TARGET/aar/unpacked/$(basename "$aar" .aar)"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
unpack main "$TARGET/classes"
unpack test "$TARGET/test-classes"

# aapt 1 reads the newer AAR resources after three rewrites.
RES_ARGS=()
for res in "$TARGET"/aar/unpacked/*/res; do
    [ -d "$res" ] || continue
    case "$res" in *"/monitor-"*) continue;; esac
    find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$res")
done

EXTRA=androidx.appcompat:androidx.appcompat.resources:com.google.android.material:androidx.recyclerview
EXTRA=$EXTRA:androidx.core:androidx.fragment:androidx.coordinatorlayout:androidx.constraintlayout.widget
EXTRA=$EXTRA:androidx.transition:androidx.viewpager2:androidx.drawerlayout:androidx.lifecycle.runtime
EXTRA=$EXTRA:androidx.lifecycle.viewmodel:androidx.savedstate:com.bumptech.glide

aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" -J "$TARGET/generated-sources/r" \
    -F "$TARGET/resources.ap_" --extra-packages "$EXTRA"
