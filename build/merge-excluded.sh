#!/usr/bin/env bash
# git merge driver for build/excluded.txt: a file stays excluded only where both sides exclude it
# (each side's removals are files that its own work made compile). Set up with:
#   git config merge.excluded.driver 'bash build/merge-excluded.sh %O %A %B'
set -euo pipefail
ours=$2 theirs=$3
{ grep '^#' "$ours"; comm -12 <(grep -v '^#' "$ours" | sort) <(grep -v '^#' "$theirs" | sort); } > "$ours.merged"
mv "$ours.merged" "$ours"
