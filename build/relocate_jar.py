"""Copies a jar, renaming a package prefix in every class file's constant pool.

The Parcelize compiler plugin on Maven Central is built against the embeddable Kotlin compiler,
whose IntelliJ classes live under org.jetbrains.kotlin.com.intellij; kotlin-maven-plugin runs the
plain compiler, where they are com.intellij. Usage: relocate_jar.py IN OUT FROM TO
(FROM and TO in internal form, e.g. org/jetbrains/kotlin/com/intellij/ com/intellij/).
"""
import struct
import sys
import zipfile

SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def relocate(data, old, new):
    count = struct.unpack('>H', data[8:10])[0]
    out = bytearray(data[:10])
    i, index = 10, 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length].replace(old, new)
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            i += 3 + length
        else:
            size = SIZES[tag]
            out += data[i:i + 1 + size]
            i += 1 + size
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[i:])


def main(src, dst, old, new):
    old_b, new_b = old.encode(), new.encode()
    dotted_old, dotted_new = old.replace('/', '.').encode(), new.replace('/', '.').encode()
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
        for item in zin.infolist():
            data = zin.read(item.filename)
            if item.filename.endswith('.class'):
                data = relocate(relocate(data, old_b, new_b), dotted_old, dotted_new)
            elif item.filename.startswith('META-INF/services/'):
                data = data.replace(dotted_old, dotted_new)
            zout.writestr(item.filename, data)


if __name__ == '__main__':
    main(*sys.argv[1:5])
