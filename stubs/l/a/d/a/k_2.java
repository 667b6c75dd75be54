// Stand-in for the host's method-channel class, which no registry here serves: only the result
// type d, through which ContourFinder answers, with its one member.
package l.a.d.a;

public class k_2 {
    public interface d {
        void b(Object result);
    }
}
