// Stand-in for Google Play services' task completion listener: not served by any registry here.
package c.b.b.b.e;

/** Called once a task has finished, successfully or not. */
public interface d_2<T> {
    void a(i_2<T> task);
}
