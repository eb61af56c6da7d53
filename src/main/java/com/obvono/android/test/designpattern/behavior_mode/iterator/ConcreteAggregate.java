/*
 * Fixed-capacity array collection whose inner iterator reads the live size, so elements added
 * after the iterator is created are still visited.
 */
package com.obvono.android.test.designpattern.behavior_mode.iterator;

class ConcreteAggregate<E> implements Aggregate<E> {

    private int size = 0;
    /**
     * The array never grows, so the seventeenth add throws ArrayIndexOutOfBoundsException.
     */
    private Object[] elements = new Object[16];

    public ConcreteAggregate() {

    }

    @Override
    public Iterator<E> iterator() {
        return new ConcreteIterator<E>();
    }

    @Override
    public void add(E object) {
        elements[size++] = object;
    }

    public int getSize() {
        return size;
    }

    class ConcreteIterator<E> implements Iterator<E> {

        int cursor;

        @Override
        public boolean hasNext () {
            return cursor != size;
        }

        @Override
        public E next () {
            // Past the end, next returns null instead of throwing.
            return cursor < size ? (E)elements[cursor++] : null;
        }
    }
}
