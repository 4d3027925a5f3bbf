#!/usr/bin/env bash
# Unzips each copied AAR to target/aar/<groupId.artifactId>/ and its jars into target/classes.
set -e
cd "$(dirname "$0")/target"
mkdir -p aar classes
for f in aars/*.aar; do
    name=$(basename "$f" .aar)
    if [ ! -d "aar/$name" ] || [ "$f" -nt "aar/$name" ]; then
        rm -rf "aar/$name"
        unzip -q -o "$f" -d "aar/$name"
        # androidx.core only lends FlexboxLayout 3 its classes; its resources repeat the support
        # library's under other formats and would clash in R.
        [ "$name" = "androidx.core.core" ] && rm -rf "aar/$name/res"
        for jar in "aar/$name/classes.jar" aar/"$name"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d classes -x 'META-INF/*' 2>/dev/null || true
        done
    fi
done
exit 0
