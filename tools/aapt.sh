#!/usr/bin/env bash
# usage: aapt.sh <module dir> <android jar for aapt -I>
# Compiles src/main/res together with the res/ of every AAR in target/aar-files/<scope>/,
# using Debian's aapt (v1). Produces
#   target/generated-sources/r/**/R.java  one R per AAR package that has resources (same ids, non-final,
#                                         like AGP's library R classes). The app's own R is the first
#                                         commit's com.example.gallero_lib_complete.R, not aapt's.
#   target/android/resources.ap_          binary resources.arsc + compiled xml + manifest + assets
#                                         (Robolectric: android_resource_apk)
# The app's resources keep the ids that the first commit's R.java gives them: a first run finds which of
# them exist, tools/public_xml.py writes their ids to a public.xml, the second run links with it, and
# tools/attr_type.py gives attrs the type id of R.java (aapt v1 wants attr first).
set -euo pipefail
cd "$1"; android_jar=$2
aars=target/aar-files work=target/aar-res gen=target/generated-sources/r out=target/android
pub=target/public-res
rm -rf "$work" "$gen" "$pub"; mkdir -p "$work" "$gen" "$out" "$pub/values"
S=(); P=()
for aar in "$aars"/*/*.aar; do
  [ -e "$aar" ] || continue
  d=$work/$(basename "$aar" .aar); mkdir -p "$d"
  entries=$(unzip -Z1 "$aar")
  pats=(AndroidManifest.xml)
  grep -qx 'R.txt' <<<"$entries" && pats+=(R.txt)
  grep -q '^res/' <<<"$entries" && pats+=('res/*')
  unzip -qo "$aar" "${pats[@]}" -d "$d"
  [ -s "$d/R.txt" ] || continue            # the AAR's code uses no R class
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    # aapt v1 does not know aapt2's <id name="x"/> shorthand
    find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
    S+=(-S "$d/res")
  fi
done
extra=$(IFS=:; echo "${P[*]}")
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
run() {  # first -S wins on duplicates: the module's own res/ overrides the libraries'
  aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml "$@" -S src/main/res "${S[@]}" "${A[@]}" \
    -I "$android_jar" ${extra:+--extra-packages "$extra"} \
    -J "$gen" -F "$out/resources.ap_"
}
run
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
app_r=$gen/${app//.//}/R.java
python3 tools/public_xml.py src/main/java/${app//.//}/R.java "$app_r" > "$pub/values/public.xml"
run -S "$pub"
rm -f "$app_r"
python3 tools/attr_type.py src/main/java/${app//.//}/R.java "$out/resources.ap_" "$gen"
echo "aapt: R.java for ${#P[@]} AAR packages, $(( ${#S[@]} / 2 )) AAR res dirs -> $out/resources.ap_"
