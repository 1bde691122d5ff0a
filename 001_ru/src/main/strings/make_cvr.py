#!/usr/bin/env python3
"""Writes strings.commonMain.cvr from strings.tsv (key<TAB>text; "\\n" is a line break).

Offsets and sizes come from the generated String*_commonMain.kt, which stay as they are: each slot
holds "string|key|<filler>|<base64>" (the runtime reads only the first and last field), so a text
may be shorter than its slot but never longer. Run: python3 001_ru/src/main/strings/make_cvr.py
"""
import base64, pathlib, re, sys

main = pathlib.Path(__file__).resolve().parent.parent
res = main / 'resources/composeResources/ralnonex.composeapp.generated.resources'
texts = dict(l.split('\t', 1) for l in (main / 'strings/strings.tsv').read_text('utf-8').splitlines() if l)
slots = sorted((int(o), int(s), k) for f in (main / 'java/RalnoNex/composeApp/generated/resources').glob('String*.kt')
               for k, o, s in re.findall(r'"string:(\w+)".*?\.cvr", (\d+), (\d+)\)', f.read_text('utf-8'), re.S))
out, errors = bytearray(b'version:0\n'), []
for off, size, key in slots:
    if off != len(out):
        sys.exit(f'{key}: slot at {off}, but the previous slot ends at {len(out)}')
    head, text = f'string|{key}|'.encode(), texts.pop(key, '').replace('\\n', '\n').encode()
    b64, room = base64.b64encode(text), size - len(head)
    if not text or len(b64) > room:
        errors.append(f'{key}: ' + (f'{len(text)} bytes, max {room // 4 * 3}' if text else 'no text'))
        b64 = b''
    fill = room - len(b64)
    out += head + (b'_' * (fill - 1) + b'|' if fill else b'') + b64 + b'\n'
errors += [f'{key}: no such string' for key in texts]
if errors:
    sys.exit('strings.tsv does not fit:\n' + '\n'.join(errors))
(res / 'values').mkdir(parents=True, exist_ok=True)
(res / 'values/strings.commonMain.cvr').write_bytes(out)
print(f'{len(slots)} strings, {len(out)} bytes')
