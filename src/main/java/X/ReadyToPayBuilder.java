package X;

import com.bratetor.w3c.CardDetails;

/** Collects the values a W3CCardDetail is built from. */
public class ReadyToPayBuilder {
    public CardDetails cardDetails;
    public boolean isEnabled;
}
