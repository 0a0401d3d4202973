/*
 * Holds one reachability verdict: a state plus detail and recommendation texts. Callers store the
 * state's ordinal, so the NONE, YES, NO order fixes the stored numbers 0, 1 and 2.
 */
package solnevo;

public class TrackerReachableInfo 
{
	// reachablestates are NONE / YES / NO
	// NONE means state is not applicable.
	enum REACHABLE_STATE 
	{ 
		NONE, YES, NO 
	}
	
	REACHABLE_STATE state;
	String details;
	String recommendation;
	
	public TrackerReachableInfo (REACHABLE_STATE state, String details, String recommendation)
	{
		this.state 			= state;
		this.details 		= details;
		this.recommendation = recommendation;
	}
	
	public REACHABLE_STATE getReachableState()
	{
		return state;
	}
	
	public String getDetails()
	{
		return details;
	}
	
	public String getRecommendation()
	{
		return recommendation;
	}		
}
