// Stand-in for myexcel (com.github.liaochong:myexcel): an immutable key/value pair; write converters return
// (type to write as, value), and Pair.of(ImageFile.class, file) is a picture cell.
package com.github.liaochong.myexcel.core.container;

public final class Pair<K, V> {

    private final K key;

    private final V value;

    private Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public static <K, V> Pair<K, V> of(K key, V value) {
        return new Pair<>(key, value);
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
