#!/usr/bin/env python3
"""usage: select_sources.py MODULE_DIR

Copies the files of src/main/java that tools/sources.txt takes into the build to target/selected-sources,
the build's source directory. Each line of sources.txt is a glob relative to src/main/java ('**' for any
depth); a line that starts with '!' takes matching files out again; '#' starts a comment."""
import os, shutil, sys
from pathlib import Path

root = Path(sys.argv[1])
src, out = root / 'src/main/java', root / 'target/selected-sources'
shutil.rmtree(out, ignore_errors=True)
chosen = set()
for line in (root / 'tools/sources.txt').read_text().splitlines():
    line = line.split('#', 1)[0].strip()
    if not line:
        continue
    pattern = line.lstrip('!')
    matched = {p for p in src.glob(pattern) if p.is_file()}
    chosen = chosen - matched if line.startswith('!') else chosen | matched
for p in chosen:
    target = out / p.relative_to(src)
    target.parent.mkdir(parents=True, exist_ok=True)
    shutil.copy2(p, target)
print(f'select_sources: {len(chosen)} files of src/main/java in the build')
