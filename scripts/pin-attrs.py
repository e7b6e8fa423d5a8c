#!/usr/bin/env python3
"""Run by scripts/android-res.sh after aapt. The custom views read their attrs by the numbers that
app.res.StyleableIds holds (0x7f04xxxx), but Debian's aapt only puts attrs at type 0x01. This gives
each of those attrs, in the compiled layouts of the resource APK, the number the code reads:
it rewrites the attribute resource-id map of every compiled XML file."""
import re
import struct
import sys
import zipfile

apk, r_java = sys.argv[1], sys.argv[2]
# attr name -> the number in app.res.StyleableIds that its reader uses (see res/values/attrs.xml)
PINNED = {
    'tb_center_title': 2130969178, 'tb_center_type': 2130969181, 'tb_left_title': 2130969186,
    'tb_left_type': 2130969189, 'tb_right_image': 2130969191, 'tb_right_title': 2130969192,
    'tb_right_type': 2130969195, 'tb_show_bg': 2130969197, 'tb_bar_height': 2130969198,
    'sb_track_width': 2130969605, 'sb_base_color': 2130969606, 'sb_track_left': 2130969607,
    'sb_progress_color': 2130969608, 'sb_text_gap': 2130969609, 'sb_text_size': 2130969610,
    'sb_stroke_width': 2130969611, 'pb_background_color': 2130969556, 'pb_progress_color': 2130969557,
    'pb_stroke_width': 2130969558, 'hi_avatar_size': 2130969161, 'hi_show_status': 2130969265,
    'hi_status_size': 2130969681, 'mr_rounded': 2130969196,
}
source = open(r_java).read()
attrs = source[source.index('class attr'):]
remap = {}
for name, pinned in PINNED.items():
    m = re.search(r'\bint %s=(0x[0-9a-f]+);' % name, attrs)
    remap[int(m.group(1), 16)] = pinned


def patch(data):
    data = bytearray(data)
    pos = struct.unpack_from('<H', data, 2)[0]  # after the XML header
    while pos < len(data):
        kind, header, size = struct.unpack_from('<HHI', data, pos)
        if kind == 0x0180:  # RES_XML_RESOURCE_MAP_TYPE: one uint32 id per attribute name
            for at in range(pos + header, pos + size, 4):
                rid = struct.unpack_from('<I', data, at)[0]
                if rid in remap:
                    struct.pack_into('<I', data, at, remap[rid])
            break
        pos += size
    return bytes(data)


with zipfile.ZipFile(apk) as z:
    entries = [(info, z.read(info)) for info in z.infolist()]
with zipfile.ZipFile(apk, 'w') as z:
    for info, data in entries:
        if info.filename.startswith('res/') and info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            data = patch(data)
        z.writestr(info, data)
