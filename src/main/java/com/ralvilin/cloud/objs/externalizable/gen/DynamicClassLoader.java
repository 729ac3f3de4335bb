/*
 * Class loader that defines classes from byte arrays registered under their binary names.
 */
package com.ralvilin.cloud.objs.externalizable.gen;

import java.util.HashMap;

public class DynamicClassLoader extends ClassLoader {

    private final HashMap<String, byte[]> bytecodes = new HashMap<String, byte[]>();

    public DynamicClassLoader() {
    }

    public DynamicClassLoader(ClassLoader parent) {
        super(parent);
    }

    public void putClass(String name, byte[] bytecode) {
        bytecodes.put(name, bytecode);
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        // The bytes are removed once read, so each registration can define a class only once. As
        // with any class loader, findClass runs only after the parent fails to find the name.
        final byte[] bytecode = bytecodes.remove(name);
        if (bytecode != null) {
            return defineClass(name, bytecode, 0, bytecode.length);
        }

        return super.findClass(name);
    }

}
