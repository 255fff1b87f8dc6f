#!/usr/bin/env bash
# generate-sources step: puts the AARs' classes on the class path, links the app's and the AARs'
# resources with Debian's aapt into target/resources.ap_ (which Robolectric loads) and writes R
# for the app and for each library package that needs one.
# Usage: resources.sh GENERATED_SOURCES_DIR (run from the project folder; reads target/aars.txt)
set -eu
gen=$1
t=target
rm -rf "$t/aar" "$gen"
mkdir -p "$t/aar" "$t/classes" "$gen"
res=(-S src/main/res)
libs=()
for a in $(tr ':' ' ' <"$t/aars.txt"); do
  d="$t/aar/$(basename "$a" .aar)"
  unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && res+=(-A "$d/assets")
  [ -s "$d/R.txt" ] && libs+=("$d")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --output-text-symbols "$t" -F "$t/resources.ap_"
# A small R for each library package, with just the symbols its R.txt lists and the app's ids.
for d in "${libs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  out="$gen/${pkg//.//}/R.java"
  [ "$pkg" = com.garterio.moyennebac ] || [ -f "src/main/java/${pkg//.//}/R.java" ] || [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); kind[k] = $1; val[k] = v; next }
    ($2 " " $3) in val { k = $2 " " $3; if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static " kind[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}" }' "$t/R.txt" "$d/R.txt" >"$out"
done
