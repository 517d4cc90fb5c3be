package app.listeners;

/**
 * A callback that ignores both the response and the failure.
 */
public class EmptyCallback implements m.d_2<e.g.c.t> {
    public EmptyCallback(VideoDetailsActivity controller) {
    }

    @Override
    public void a(m.b<e.g.c.t> call, m.c0<e.g.c.t> response) {
    }

    @Override
    public void b(m.b<e.g.c.t> call, Throwable t) {
    }
}
