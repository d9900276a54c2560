package as.golfit.cinterface;

/** Marks a class that registers for the band service's broadcasts and must be released. */
public interface BaseBindService {
}
