package a.a.a;

/**
 * Stand-in for the runtime-permission helper's callback: a() on grant, b() on refusal.
 */
public interface c {

    void a();

    void b();
}
