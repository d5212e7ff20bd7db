#!/usr/bin/env python3
"""Writes values/public.xml and values/ids.xml into OUT so that aapt gives every resource that
src/main/res defines the id that the checked-in com/garsano/xmfczc/R.java names for it.
Usage: public_ids.py PROJECT_DIR OUT_DIR"""
import os, re, sys
import xml.etree.ElementTree as ET

root, out = sys.argv[1], sys.argv[2]
res = os.path.join(root, 'src/main/res')
rjava = open(os.path.join(root, 'src/main/java/com/garsano/xmfczc/R.java'), encoding='utf-8').read()

ids = {}  # (type, R field name) -> id
kind = None
for line in rjava.splitlines():
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = int(m.group(2), 0)

defined = set()  # (type, resource name)
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
               'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'bool': 'bool',
               'integer': 'integer', 'drawable': 'drawable', 'plurals': 'plurals'}
for d in sorted(os.listdir(res)) if os.path.isdir(res) else []:
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        path = os.path.join(res, d, f)
        if kind != 'values':
            defined.add((kind, f.split('.')[0]))
            continue
        for el in ET.parse(path).getroot().iter():
            name = el.get('name')
            tag = el.tag
            if name is None:
                continue
            if tag == 'item' and el.get('type'):
                defined.add((el.get('type'), name))
            elif tag in VALUE_TYPES:
                defined.add((VALUE_TYPES[tag], name))

os.makedirs(os.path.join(out, 'values'), exist_ok=True)
public, idlist = [], []
for (kind, field), value in sorted(ids.items(), key=lambda x: x[1]):
    if kind == 'id':
        idlist.append('    <item type="id" name="%s"/>' % field)
        public.append('    <public type="id" name="%s" id="0x%08x"/>' % (field, value))
        continue
    names = [n for (k, n) in defined if k == kind and n.replace('.', '_') == field]
    for name in names:
        public.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
head = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
with open(os.path.join(out, 'values/public.xml'), 'w', encoding='utf-8') as f:
    f.write(head + '\n'.join(public) + '\n</resources>\n')
with open(os.path.join(out, 'values/ids.xml'), 'w', encoding='utf-8') as f:
    f.write(head + '\n'.join(idlist) + '\n</resources>\n')
