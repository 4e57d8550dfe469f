/*
 * Final class that declares no members of its own.
 */
package mylib.res;

public final class ResourceIndex {
}
