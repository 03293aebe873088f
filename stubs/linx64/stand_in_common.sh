# Shared part of the license-server stand-ins (sourced, never run): where they are installed,
# where they keep their process ids, and what the license files and the ini file say.
# No stand-in grants a license.
BIN=${BIN:-$(cd "$(dirname "$0")" && pwd)}
LIC=$(dirname "$BIN")
RUN="$LIC/.run"
INI="$LIC/ansyslmd.ini"
VERSION=v11.19.0.0
mkdir -p "$RUN" 2>/dev/null

# alive NAME: the process recorded in $RUN/NAME.pid is running.
alive() { [ -f "$RUN/$1.pid" ] && kill -0 "$(cat "$RUN/$1.pid")" 2>/dev/null; }

# licfiles PATH: the license files a path names (a file, or the *.lic files of a folder).
licfiles() { if [ -d "$1" ]; then ls "$1"/*.lic 2>/dev/null; elif [ -f "$1" ]; then echo "$1"; fi; }

# increments FILE...: "feature vendor version expiry count" for each INCREMENT of a supported
# vendor, continuation lines joined.
increments() {
	[ $# -gt 0 ] || return 0
	awk '{ if (sub(/\\[ \t\r]*$/, "")) { sBuf = sBuf $0 " "; next } sLine = sBuf $0; sBuf = ""
		n = split(sLine, f, /[ \t\r]+/); i = (f[1] == "") ? 1 : 0
		if (f[1+i] == "INCREMENT" && (f[3+i] == "ansyslmd" || f[3+i] == "ansoftd")) print f[2+i], f[3+i], f[4+i], f[5+i], f[6+i] }' "$@"
}

# serverport FILE...: the port of the first SERVER line that names one.
serverport() {
	[ $# -gt 0 ] || return 0
	awk '$1 == "SERVER" && $4 ~ /^[0-9]+$/ { print $4; exit }' "$@"
}

# inioption KEY: the ini file sets KEY=1 on an uncommented line.
inioption() { grep -qi "^[[:space:]]*$1=1" "$INI" 2>/dev/null; }

# inivalue KEY: the value of KEY= in the ini file, if any.
inivalue() { sed -n "s/^[[:space:]]*$1=//p" "$INI" 2>/dev/null | tail -n 1; }

# stamp: the time of day in the form the license log uses.
stamp() { date +%-H:%M:%S; }
