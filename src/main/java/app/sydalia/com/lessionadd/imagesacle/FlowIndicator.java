/*
 * Defines the contract for an indicator that follows a ViewFlow: it is given its ViewFlow,
 * receives view-switch callbacks, and receives scroll offsets.
 */
package app.sydalia.com.lessionadd.imagesacle;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener
{
    public void setViewFlow(ViewFlow view);
    public void onScrolled(int h, int v, int oldh, int oldv);
}
