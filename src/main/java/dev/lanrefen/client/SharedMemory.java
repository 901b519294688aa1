/*
 * Shared memory that the viewer opens by name: a named file mapping on Windows (kernel32 through
 * java.lang.foreign), elsewhere a file of that size under /dev/shm named after the part of the
 * name after the last backslash, mapped read-write. The mapping lasts as long as the game.
 */
package dev.lanrefen.client;

import static java.lang.foreign.ValueLayout.ADDRESS;
import static java.lang.foreign.ValueLayout.JAVA_INT;
import static java.lang.foreign.ValueLayout.JAVA_LONG;
import static java.nio.file.StandardOpenOption.CREATE;
import static java.nio.file.StandardOpenOption.READ;
import static java.nio.file.StandardOpenOption.WRITE;

import java.io.IOException;
import java.lang.foreign.Arena;
import java.lang.foreign.FunctionDescriptor;
import java.lang.foreign.Linker;
import java.lang.foreign.MemorySegment;
import java.lang.foreign.SymbolLookup;
import java.lang.invoke.MethodHandle;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

final class SharedMemory {
    private static final int PAGE_READWRITE = 0x04;
    private static final int FILE_MAP_ALL_ACCESS = 0xF001F;

    final MemorySegment segment;

    private SharedMemory(MemorySegment segment) {
        this.segment = segment;
    }

    static SharedMemory create(String name, long size) throws Throwable {
        boolean windows = System.getProperty("os.name").startsWith("Windows");
        return new SharedMemory(windows ? fileMapping(name, size) : shmFile(name, size));
    }

    private static MemorySegment shmFile(String name, long size) throws IOException {
        Path path = Path.of("/dev/shm", name.substring(name.lastIndexOf('\\') + 1));
        try (FileChannel channel = FileChannel.open(path, CREATE, READ, WRITE)) {
            return channel.map(FileChannel.MapMode.READ_WRITE, 0, size, Arena.global());
        }
    }

    private static MemorySegment fileMapping(String name, long size) throws Throwable {
        Linker linker = Linker.nativeLinker();
        SymbolLookup kernel32 = SymbolLookup.libraryLookup("kernel32", Arena.global());
        MethodHandle createFileMapping = linker.downcallHandle(kernel32.findOrThrow("CreateFileMappingW"),
                FunctionDescriptor.of(ADDRESS, ADDRESS, ADDRESS, JAVA_INT, JAVA_INT, JAVA_INT, ADDRESS));
        MethodHandle mapViewOfFile = linker.downcallHandle(kernel32.findOrThrow("MapViewOfFile"),
                FunctionDescriptor.of(ADDRESS, ADDRESS, JAVA_INT, JAVA_INT, JAVA_INT, JAVA_LONG));
        MemorySegment wideName = Arena.global().allocateFrom(name, StandardCharsets.UTF_16LE);
        // INVALID_HANDLE_VALUE: backed by the paging file, not a file on disk.
        MemorySegment mapping = (MemorySegment) createFileMapping.invokeExact(MemorySegment.ofAddress(-1L),
                MemorySegment.NULL, PAGE_READWRITE, (int) (size >>> 32), (int) size, wideName);
        if (mapping.equals(MemorySegment.NULL)) throw new IOException("CreateFileMappingW failed for " + name);
        MemorySegment view = (MemorySegment) mapViewOfFile.invokeExact(mapping, FILE_MAP_ALL_ACCESS, 0, 0, size);
        if (view.equals(MemorySegment.NULL)) throw new IOException("MapViewOfFile failed for " + name);
        return view.reinterpret(size);
    }
}
