// React Native stand-in: ReactApplication, the application that owns the host.
package b.b.m;

public interface o {
    s a();
}
