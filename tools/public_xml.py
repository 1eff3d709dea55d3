#!/usr/bin/env python3
"""usage: public_xml.py FIRST_COMMIT_R.java AAPT_R.java > public.xml

Prints a res/values/public.xml that pins every resource that both R classes name (that is, every resource
src/main/res defines and the first commit's R.java lists) to the id that the first commit's R.java gives it.
aapt v1 insists that attr is the package's first type, so attrs are pinned to type 0x01 with their entry
index, and tools/attr_type.py then swaps type 0x01 with the attr type of R.java in the compiled table."""
import re, sys

FIELD = re.compile(r'public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);')


def ids(path):
    found, kind = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.search(r'public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = FIELD.search(line)
        if m and kind != 'styleable':
            found[(kind, m.group(1))] = int(m.group(2), 0)
    return found


given, built = ids(sys.argv[1]), ids(sys.argv[2])
print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
for (kind, name), value in sorted(given.items(), key=lambda kv: kv[1]):
    if (kind, name) in built:
        if kind == 'attr':
            value = 0x7f010000 | (value & 0xffff)
        if kind == 'id':  # aapt v1 takes a public id only where values/ define it, not a layout's @+id
            print(f'  <item type="id" name="{name}"/>')
        print(f'  <public type="{kind}" name="{name}" id="0x{value:08x}"/>')
print('</resources>')
