#!/usr/bin/env python3
"""usage: attr_type.py FIRST_COMMIT_R.java RESOURCES.ap_ GENERATED_R_DIR

aapt v1 always makes attr the package's first type (0x7f01....), while the first commit's R.java gives
attrs another type id. This swaps the two type ids in the built resources: the type strings, the
typeSpec/type chunks, every reference in resources.arsc and the compiled XML files, and the ids in the
R.java files that aapt generated for the AAR packages."""
import re, struct, sys, zipfile
from pathlib import Path

r_java, apk, gen = sys.argv[1:4]
attr = re.search(r'class attr \{\s*public static final int \w+ = (\d+);', Path(r_java).read_text())
want = (int(attr.group(1)) >> 16) & 0xff
if want == 1:
    sys.exit(0)
swap = {1: want, want: 1}


def swap_words(data, start=0):
    """Swaps 0x7f01xxxx and 0x7fWWxxxx in every 4-byte aligned little-endian word from start on."""
    out = bytearray(data)
    for i in range(start, len(out) - 3, 4):
        if out[i + 3] == 0x7f and out[i + 2] in swap:
            out[i + 2] = swap[out[i + 2]]
    return out


def fix_table(data):
    out = swap_words(data)
    pos = struct.unpack_from('<H', out, 2)[0]  # past the table header
    while pos < len(out):
        ctype, hsize, size = struct.unpack_from('<HHI', out, pos)
        if ctype == 0x0200:  # package
            type_strings = struct.unpack_from('<I', out, pos + 268)[0]
            pool = pos + type_strings
            offsets = pool + struct.unpack_from('<H', out, pool + 2)[0]
            a, b = offsets + 4 * 0, offsets + 4 * (want - 1)
            out[a:a + 4], out[b:b + 4] = out[b:b + 4], out[a:a + 4]
            sub = pos + hsize
            while sub < pos + size:
                stype, _, ssize = struct.unpack_from('<HHI', out, sub)
                if stype in (0x0201, 0x0202) and out[sub + 8] in swap:
                    out[sub + 8] = swap[out[sub + 8]]
                sub += ssize
        pos += size
    return bytes(out)


with zipfile.ZipFile(apk) as z:
    items = [(i, z.read(i.filename)) for i in z.infolist()]
with zipfile.ZipFile(apk, 'w') as z:
    for info, data in items:
        if info.filename == 'resources.arsc':
            data = fix_table(data)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            data = bytes(swap_words(data, 8))
        z.writestr(info, data)
for java in Path(gen).rglob('R.java'):
    text = java.read_text()
    text = re.sub(r'0x7f(0[0-9a-f])([0-9a-f]{4})',
                  lambda m: '0x7f%02x%s' % (swap.get(int(m.group(1), 16), int(m.group(1), 16)), m.group(2)), text)
    java.write_text(text)
