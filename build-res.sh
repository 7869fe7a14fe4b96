#!/usr/bin/env bash
# Packages src/main/res and src/main/assets with Debian's aapt so that every resource id equals
# the one in the committed R.java (aapt's own R.java is never made or compiled), and writes the
# class-path file through which Robolectric finds the manifest and the resource apk.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
out=${RES_OUT:-$base/target/res}
framework=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml
rjava=$base/src/main/java/com/melrivan/mobile/R.java
rm -rf "$out" && mkdir -p "$out/gen/values" "$out/com/android/tools"
# pass 1: what does res/ define?
aapt package -f -M "$manifest" -S src/main/res -I "$framework" -F "$out/pass1.apk"
aapt dump resources "$out/pass1.apk" | sed -n 's/^ *spec resource 0x[0-9a-f]* [^:]*:\([^/]*\/[^:]*\):.*/\1/p' | sort -u > "$out/defined.txt"
# join with R.java's ids: public.xml pins each defined resource, ids.xml declares every id
awk -v defined="$out/defined.txt" -v pub="$out/gen/values/public.xml" -v ids="$out/gen/values/ids.xml" '
  BEGIN { while ((getline l < defined) > 0) have[l] = 1
          print "<resources>" > pub; print "<resources>" > ids }
  /static final class/ { type = $5 }
  /static final int [a-zA-Z_0-9]+ = [0-9]+;/ {
    name = $5; id = $7; sub(";", "", id)
    if ((type "/" name) in have) {
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id > pub
      if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name > ids
      delete have[type "/" name]
    }
  }
  END { for (k in have) print "not in R.java: " k > "/dev/stderr"
        print "</resources>" > pub; print "</resources>" > ids
        if (length(have)) exit 1 }' "$rjava"
# pass 2: the resource apk with R.java's ids, assets inside
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -M "$manifest" -S "$out/gen" -S src/main/res --auto-add-overlay "${assets[@]}" \
  -I "$framework" -F "$out/app.apk"
# check: every id the final apk holds is the one R.java gives
aapt dump resources "$out/app.apk" | sed -n 's/^ *spec resource \(0x[0-9a-f]*\) [^:]*:\([^/]*\)\/\([^:]*\):.*/\2 \3 \1/p' |
  awk -v r="$rjava" 'BEGIN { while ((getline l < r) > 0) { n = split(l, f, " ")
      if (l ~ /static final class/) t = f[5]
      else if (l ~ /static final int [a-zA-Z_0-9]+ = [0-9]+;/) { v = f[7]; sub(";", "", v); want[t " " f[5]] = sprintf("0x%08x", v) } } }
    { if (want[$1 " " $2] != $3) { print "id drift: " $1 "/" $2 " " $3 " (R.java: " want[$1 " " $2] ")"; bad = 1 } }
    END { exit bad }'
cat > "$out/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/app.apk
android_custom_package=com.melrivan.mobile
PROPS
