#!/usr/bin/env bash
# Android step of the plain-Maven build (no Gradle, no Android SDK), run by exec-maven-plugin in
# the generate-sources phase:
#   $1 = ${project.basedir}  $2 = ${project.build.directory}  $3 = framework-res.apk (Debian, API 29)
#   $4 = pom.xml's app.excluded: globs, relative to src/main/java, of the files kept out
# Expects maven-dependency-plugin:copy-dependencies (initialize phase) to have copied the main AAR
# files into $2/aar-files/main and the test-scope AAR files into $2/aar-files/test.
# Produces:
#   $2/app-src/               links to every file of src/main/java that is not kept out
#   $2/aars/<aar>/            unpacked main AARs (res made digestible for aapt1)
#   $2/classes/               classes.jar + libs/*.jar of every main AAR, unzipped
#   $2/test-classes/          the same for the test-scope AARs
#   $2/generated-sources/r/   R.java for the app package and for every library package
#   $2/android/resources.ap_  compiled resources + binary manifest + assets (Robolectric reads it)
set -euo pipefail
base=$1; target=$2; framework=$3; excluded=${4:-}
max_api=29   # API level of $framework; library res dirs qualified -vNN above it are dropped
manifest=$base/src/main/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

# 0. the sources that are built: src/main/java less the globs of app.excluded
rm -rf "$target/app-src"
set -f   # the globs are matched below, not expanded against the working directory
(cd "$base/src/main/java" && find . -type f | sed 's|^\./||' | sort) | while read -r f; do
  for pattern in $excluded; do
    # shellcheck disable=SC2053
    if [[ $f == $pattern ]]; then continue 2; fi
  done
  mkdir -p "$target/app-src/$(dirname "$f")"
  ln -s "$base/src/main/java/$f" "$target/app-src/$f"
done
set +f

# 1. unpack every AAR (plexus-archiver has no 'aar' unarchiver)
unpack_aars() { # $1 = dir with .aar files, $2 = destination
  rm -rf "$2"; mkdir -p "$2"
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    unzip -qo "$f" -d "$2/$(basename "$f" .aar)"
  done
}
unpack_aars "$target/aar-files/main" "$target/aars"
unpack_aars "$target/aar-files/test" "$target/test-aars"

# 2. AAR classes onto the class path: target/classes and target/test-classes are on every class
#    path Maven builds (javac, kotlinc, surefire)
unjar_aars() { # $1 = dir of unpacked aars, $2 = destination classes dir
  mkdir -p "$2"
  for aar in "$1"/*/; do
    [ -d "$aar" ] || continue
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unjar_aars "$target/aars" "$target/classes"
unjar_aars "$target/test-aars" "$target/test-classes"

# 3. make library res digestible for aapt1 (Debian's aapt, API 29)
# 3a. drop dirs qualified for API > 29 (at run time the lower-API variants are used)
for d in "$target"/aars/*/res/*-v[0-9]*; do
  [ -d "$d" ] || continue
  v=$(basename "$d" | sed -n 's/.*-v\([0-9][0-9]*\)$/\1/p')
  if [ -n "$v" ] && [ "$v" -gt "$max_api" ]; then rm -rf "$d"; fi
done
# 3b. in one perl pass over the library res xml files:
#   - <macro> (aapt2 only): @macro/x expanded inline, definitions dropped
#   - <id name="x"/>                 -> <item type="id" name="x"/>
#   - <dimen name="x">30%</dimen>    -> <item name="x" type="dimen">30%</item>
#   - <attr name="android:lStar"/>   -> local attr android_lStar (R field name kept)
#   - <attr name="android:foo" format="..."/> -> format dropped
#   - "@id/x" outside values         -> "@+id/x" (forward references)
find "$target/aars" -path '*/res/*' -name '*.xml' -print0 | perl -0 -e '
  my @files = <STDIN>; chomp @files;
  my %macro;
  for my $f (grep { m{/res/values[^/]*/[^/]+\.xml$} } @files) {
    open my $h, "<", $f or die "$f: $!"; local $/; my $t = <$h>; close $h;
    $macro{$1} = $2 while $t =~ m{<macro name="([^"]+)">(.*?)</macro>}gs;
  }
  for my $f (@files) {
    open my $h, "<", $f or die "$f: $!"; local $/; my $t = <$h>; close $h;
    my $o = $t;
    my $isvalues = $f =~ m{/res/values[^/]*/[^/]+\.xml$};
    $t =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : die "unknown macro $1 in $f\n"}ge;
    if ($isvalues) {
      $t =~ s{^[ \t]*<macro name="[^"]+">.*?</macro>[ \t]*\n?}{}gms;
      $t =~ s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
      $t =~ s{<dimen name="([^"]*)">\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen">$2</item>}g;
      $t =~ s{<attr name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;
      $t =~ s{<attr format="[^"]*" name="(android:[^"]*)"}{<attr name="$1"}g;
      $t =~ s{<attr name="(android:[^"]*)" format="[^"]*"}{<attr name="$1"}g;
    } else {
      $t =~ s{"\@id/}{"\@+id/}g;
    }
    if ($t ne $o) { open my $w, ">", $f or die "$f: $!"; print $w $t; close $w; }
  }'

# 4. aapt: app res first (it wins), then every library res dir as an overlay; R.java for the app
#    package and, through --extra-packages, for every library package with a non-empty R.txt
res_args=(-S "$base/src/main/res")
pkgs=()
for aar in "$target"/aars/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_args+=(-S "${aar}res"); fi
  if [ -s "$aar/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=()
if [ -d "$base/src/main/assets" ]; then asset_args=(-A "$base/src/main/assets"); fi

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/android"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/android/resources.ap_"
