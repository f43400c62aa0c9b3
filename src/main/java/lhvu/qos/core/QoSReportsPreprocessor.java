/*
 * Classifies QoS reports as credible or incredible and users as honest, cheating, stable or
 * unstable, then writes the results to CSV files and answers time-windowed QoS value queries.
 * preProcessAllUserReports drives the steps in a fixed order: it compares user reports with the
 * trusted reports, seeds the report lists, and then repeats comparison rounds until no report
 * changes state. All steps share the report lists and the counters and behavior codes on each
 * User. writeData and the getter methods read the lists, so they give full results only after
 * preProcessAllUserReports has run.
 */
package lhvu.qos.core;

import com.Ostermiller.util.ExcelCSVPrinter;

import java.io.FileOutputStream;
import java.util.Vector;

import lhvu.qos.datastructures.QoSTermIndexTable;
import lhvu.qos.datastructures.User;
import lhvu.qos.datastructures.UserQoSReport;
import lhvu.qos.datastructures.WebService;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;
import lhvu.qos.utils.UtilityFunctions;

// Report credibility codes: 0 unknown, 2 credible, 4 incredible.
// User behavior codes: 0 unknown, 2 honest, 16 stable, 32 unstable, 64 cheating.
public class QoSReportsPreprocessor
{
    private  InputSettingsReader inputSettingsReader;
    /**
     * All reports; the code treats the first numberOfTrustedReports entries as trusted reference
     * reports and every later entry as a user report still to be judged.
     */
    private Vector allUserQoSReportsList;
    private int reportTimeWindow;
    
    /**
     * All users; the first numberOfTrustedUsers entries are treated as trusted and are skipped by
     * evaluateStableUsers and the reset of averaged distances.
     */
    private Vector allUsersList;
    public int numberOfTrustedReports;
    public int numberOfTrustedUsers;
    
    public Vector stableUsersList;
    public Vector mostRefferedQoSTermsList;
    public Vector mostConsumedServicesList;
        
    public Vector credibleUsersList;
    /**
     * Reference set for later comparisons and for getCrediblyReportedQoSValue; it holds the
     * trusted reports as well as user reports found credible, in the order they were found.
     */
    public Vector credibleReportsList;
    
    public Vector incredibleUsersList;
    public Vector incredibleReportsList;
    
    public Vector unknownBehaviorUsersList;
    /**
     * Work queue of user reports whose credibility is still open; reports leave it as soon as a
     * round classifies them, which is what lets the preprocessing loops stop.
     */
    public Vector unknownCredibilityReportsList;
    private int theTimeRun;
    
    /**
     * Stores the inputs and starts every result list empty; the trusted counts must match the
     * leading trusted entries of the two lists, because later steps split the lists by index at
     * those counts.
     */
    public QoSReportsPreprocessor(int theTimeRun,InputSettingsReader inputSettingsReader,Vector allUsersList, Vector allUserQoSReportsList, QoSTermIndexTable qosTable,int numberOfTrustedUsers,int numberOfTrustedReports){
        this.theTimeRun=theTimeRun;
        this.inputSettingsReader=inputSettingsReader;
        this.allUsersList=allUsersList;
        this.allUserQoSReportsList=allUserQoSReportsList;
        this.reportTimeWindow=inputSettingsReader.DEFAULT_TIMEWINDOW;
        this.numberOfTrustedUsers=numberOfTrustedUsers;
        this.numberOfTrustedReports=numberOfTrustedReports;
        
        this.incredibleUsersList=new Vector();
        this.incredibleReportsList=new Vector();
        
        this.credibleUsersList=new Vector();
        this.credibleReportsList=new Vector();
        
        this.stableUsersList=new Vector();
        this.unknownBehaviorUsersList=new Vector();
        this.unknownCredibilityReportsList=new Vector();
        
        // Assigns the table's list object itself, so changes made through either reference are
        // seen by both.
        this.mostRefferedQoSTermsList=qosTable.qosTermsList;
    }
    
    /**
     * Runs in order: trusted comparison, list seeding, the cheater rounds, the honest rounds, then
     * the unknown-user list and stability bits; reordering breaks the exact-equality behavior
     * tests that later steps rely on.
     */
    public void preProcessAllUserReports(){
		boolean wasNewlyDiscoveredFlag;
        
        evaluteUserBehaviorsByComparingWithTrustedReports();        
		markInitialReportCredibilities();
        
		//These functions which related to cheaters by comparing with unknown and incredible or credible, //not honest ones
        wasNewlyDiscoveredFlag=true;
        // New incredible or credible reports only serve as references on the next pass, because
        // each method adds them to its lists after looping; repeating until a pass finds nothing
        // lets newly classified reports judge others. Each true result moves at least one report
        // off the unknown queue, so the loop ends.
        while(wasNewlyDiscoveredFlag){
            wasNewlyDiscoveredFlag=false;            
            wasNewlyDiscoveredFlag|=markReportCredibilities();
            wasNewlyDiscoveredFlag|=findOutCheatersByComparingUnknown_IncredibleReports();
            wasNewlyDiscoveredFlag|=findOutCheatersByComparingUnknown_CredibleReports();
        }
        
        //These functions which related to honest users by comparing with credible ones
        wasNewlyDiscoveredFlag=true;
        // A user turned honest in one pass has the rest of their uncertain reports marked credible
        // by markReportCredibilities on the next pass, and those reports then act as references.
        while(wasNewlyDiscoveredFlag){
            wasNewlyDiscoveredFlag=false;
            wasNewlyDiscoveredFlag|=markReportCredibilities();
            
            wasNewlyDiscoveredFlag|=findOutHonestUsersByComparingUnknown_CredibleReports();
        }
        
        // Must run before evaluateStableUsers, which ORs stable or unstable bits into the code so
        // that a user's behavior no longer equals USER_BEHAVIOR_UNKNOWN exactly.
        buildUnknownBehaviorUsersList();
		
        // Runs before evaluateStableUsers, which reads each user's report and time-point counts.
        countNumberOfReportsPerUser();
        evaluateStableUsers();
    }
	
    /**
     * Writes four CSV files; for run 3 and outputFileName "r", the first is DIRECTORY_NAME +
     * EXPERIMENT_NAME + ".3.r_AllUsers.csv", and the others end in _Credible, _Incredible and
     * _Unknown.
     */
    public void writeData(String outputFileName) throws Exception {
        writeEvaluatedUsersList(this.allUsersList,Constants.DIRECTORY_NAME + inputSettingsReader.EXPERIMENT_NAME+ "." +this.theTimeRun+"."+ outputFileName + "_AllUsers.csv");
        writeEvaluatedUsersList(this.credibleUsersList,Constants.DIRECTORY_NAME + inputSettingsReader.EXPERIMENT_NAME+ "." +this.theTimeRun+"."+ outputFileName + "_Credible.csv");
        writeEvaluatedUsersList(this.incredibleUsersList,Constants.DIRECTORY_NAME + inputSettingsReader.EXPERIMENT_NAME+ "." +this.theTimeRun+"."+ outputFileName + "_Incredible.csv");
        writeEvaluatedUsersList(this.unknownBehaviorUsersList,Constants.DIRECTORY_NAME + inputSettingsReader.EXPERIMENT_NAME+ "." +this.theTimeRun+"."+ outputFileName + "_Unknown.csv");
    }
    
    private void countNumberOfReportsPerUser(){
        UserQoSReport userReport;
        
        // Starts after the trusted reports, so only user reports are fed to their users'
        // time-point records.
        for(int i=numberOfTrustedReports;i<allUserQoSReportsList.size();i++){
            userReport=(UserQoSReport)allUserQoSReportsList.elementAt(i);
            User currentUser=userReport.user;
            int timePoint=userReport.reportedQoSConformance.timePoint;
            System.out.println("currentUser.updateReportTimePoints: "+timePoint);
            currentUser.updateReportTimePoints(timePoint);
        }        
    }
    
    /**
     * ORs a bit rather than assigning, so an earlier verdict survives; an honest user (2) who
     * passes both thresholds ends with code 18 (2|16). A user must meet both the report count and
     * the distinct time-point count to be stable; failing either marks them unstable.
     */
    private void evaluateStableUsers(){
        User candidateUser;
        for(int i=numberOfTrustedUsers;i<allUsersList.size();i++){
            candidateUser=(User)allUsersList.elementAt(i);
            if(candidateUser.numberOfProducedReports>=inputSettingsReader.NUMBER_REPORTS_BY_STABLE_USER && candidateUser.numberOfDifferentTimePointsInReports>=inputSettingsReader.NUMBER_TIMES_APPEARRED_BY_STABLE_USER){
                candidateUser.evaluatedUserBehavior=candidateUser.evaluatedUserBehavior|Constants.USER_BEHAVIOR_STABLE;
            }else{
                candidateUser.evaluatedUserBehavior=candidateUser.evaluatedUserBehavior|Constants.USER_BEHAVIOR_UNSTABLE;
            }
        }
    }
    
    /**
     * Compares every trusted report with every still-uncertain user report of an unknown-behavior
     * user, then judges users by their counts. Behaviors only change after both loops finish, so
     * all reports of initially unknown users are compared.
     */
    private void evaluteUserBehaviorsByComparingWithTrustedReports(){
        UserQoSReport userReport;
        double reportsDistance;
        
        UserQoSReport trustedReport;
        // A report judged by one trusted report is no longer uncertain, so later trusted reports
        // skip it; each report is decided by the first trusted report whose distance is defined
        // and clearly near or far.
        for(int i=0;i<numberOfTrustedReports;i++){
            trustedReport=(UserQoSReport)allUserQoSReportsList.elementAt(i);
            for(int j=numberOfTrustedReports;j<allUserQoSReportsList.size();j++){
                userReport=(UserQoSReport)allUserQoSReportsList.elementAt(j);
                if(userReport.evaluatedReportCredibility==Constants.REPORT_UNCERTAINED){
                    User currentUser=userReport.user;
					//We always trust all reports of an evaluated credible user
                    if (currentUser.evaluatedUserBehavior==Constants.USER_BEHAVIOR_UNKNOWN){
						//Calculate the distance between each unknownUser with one of truster users
                        reportsDistance=UtilityFunctions.computeDistance(inputSettingsReader,trustedReport,userReport);
                        // An undefined distance means the pair cannot be compared, so the report
                        // keeps its open state and no counter changes.
                        if(reportsDistance!=Constants.UNDEFINED_DOUBLE){
                        //Build stringReportIDPair
                            currentUser.stringReportIDPair+="(" +  trustedReport.report_id +"-"+userReport.report_id  + ")";
                        //Build stringReportIDPair
                            if (reportsDistance >= inputSettingsReader.DIFFERENCE_SEPARATED_REPORTS_THRESHOLD){                            
                                userReport.evaluatedReportCredibility=Constants.REPORT_INCREDIBLE;
                                incredibleReportsList.add(userReport);
                                currentUser.numOfSimilarIncredibleReports++;
                                currentUser.numOfComparedReports++;                            
                            }else{
                                // Distances from the similar threshold up to the separated
                                // threshold fall in a gap that leaves the report uncertain and
                                // adds to no counter.
                                if (reportsDistance<inputSettingsReader.DIFFERENCE_SIMILAR_REPORTS_THRESHOLD){
                                    userReport.evaluatedReportCredibility=Constants.REPORT_CREDIBLE;
                                    credibleReportsList.add(userReport);
                                    currentUser.numOfSimilarCredibleReports++;
                                    currentUser.numOfComparedReports++;
                                }
                            }
                        }else{
                            userReport.evaluatedReportCredibility=Constants.REPORT_UNCERTAINED;
                        }
                    }
                }
            }
            
        }
        double honestReportsRatio;
        double cheatingReportsRatio;
        // Covers all users, trusted ones included. Because the division is done in double, a user
        // with zero comparisons gets NaN or infinity rather than an exception, and the count
        // threshold in the same test then decides the outcome.
        for(int i=0;i<allUsersList.size();i++){
            User currentUser=(User)allUsersList.elementAt(i);
            honestReportsRatio=(double)currentUser.numOfSimilarCredibleReports/currentUser.numOfComparedReports;
            
            if (honestReportsRatio>=inputSettingsReader.RATIO_REPORT_COMPARISONS_HONEST_THRESHOLD && currentUser.numOfComparedReports>=inputSettingsReader.NUMBER_REPORT_COMPARISONS_THRESHOLD){
                currentUser.evaluatedUserBehavior=Constants.USER_BEHAVIOR_HONEST;                
                this.credibleUsersList.add(currentUser);
            }
            
            // The cheating test runs after the honest test and wins; a user passing both ends as
            // cheating and is removed from the credible user list.
            cheatingReportsRatio=(double)currentUser.numOfSimilarIncredibleReports/currentUser.numOfComparedReports;
            if (cheatingReportsRatio>=inputSettingsReader.RATIO_REPORT_COMPARISONS_CHEATING_THRESHOLD && currentUser.numOfComparedReports>=inputSettingsReader.NUMBER_REPORT_COMPARISONS_THRESHOLD){
                currentUser.evaluatedUserBehavior=Constants.USER_BEHAVIOR_CHEATING;
                this.incredibleUsersList.add(currentUser);
                this.credibleUsersList.remove(currentUser);
            }
        }
    }
    
    /**
     * Puts every trusted report in the credible list after the credible reports found in the first
     * pass. Each still-uncertain user report is then routed by its user's bits: cheating gives
     * incredible, honest gives credible, and an exact unknown, stable or unstable code sends it to
     * the work queue.
     */
    private void markInitialReportCredibilities(){
        UserQoSReport userReport;
        for(int i=0;i<numberOfTrustedReports;i++){
            userReport=(UserQoSReport)allUserQoSReportsList.elementAt(i);
            this.credibleReportsList.add(userReport);
        }
        for(int i=numberOfTrustedReports;i<allUserQoSReportsList.size();i++){
            userReport=(UserQoSReport)allUserQoSReportsList.elementAt(i);
            if (userReport.evaluatedReportCredibility==Constants.REPORT_UNCERTAINED){
                User currentUser=userReport.user;
                // Cheating is tested before honest, so a code carrying both bits makes the report
                // incredible.
                if((currentUser.evaluatedUserBehavior&Constants.USER_BEHAVIOR_CHEATING)==Constants.USER_BEHAVIOR_CHEATING){
                    userReport.evaluatedReportCredibility=Constants.REPORT_INCREDIBLE;
                    incredibleReportsList.add(userReport);
                }else{
                    if((currentUser.evaluatedUserBehavior&Constants.USER_BEHAVIOR_HONEST)==Constants.USER_BEHAVIOR_HONEST){
                        userReport.evaluatedReportCredibility=Constants.REPORT_CREDIBLE;
                        credibleReportsList.add(userReport);
                    }else{
                        if(currentUser.evaluatedUserBehavior==Constants.USER_BEHAVIOR_UNKNOWN || currentUser.evaluatedUserBehavior==Constants.USER_BEHAVIOR_STABLE || currentUser.evaluatedUserBehavior==Constants.USER_BEHAVIOR_UNSTABLE){
                            unknownCredibilityReportsList.add(userReport);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Moves queued reports whose user has since gained a cheating or honest bit into the matching
     * list, and returns true if any moved. Reports already classified by a comparison this round
     * are left in place and only skipped.
     */
    private boolean markReportCredibilities(){
        UserQoSReport userReport;
        boolean detectNewBehaviorFlag=false;
        Vector newlyDiscoveredBehaviorsReportsList=new Vector();
        
        for(int i=0;i<unknownCredibilityReportsList.size();i++){
            userReport=(UserQoSReport)unknownCredibilityReportsList.elementAt(i);
            if(userReport.evaluatedReportCredibility==Constants.REPORT_UNCERTAINED){
                User currentUser=userReport.user;
                if((currentUser.evaluatedUserBehavior&Constants.USER_BEHAVIOR_CHEATING)==Constants.USER_BEHAVIOR_CHEATING){
                    userReport.evaluatedReportCredibility=Constants.REPORT_INCREDIBLE;
                    incredibleReportsList.add(userReport);
                    newlyDiscoveredBehaviorsReportsList.add(userReport);
                    detectNewBehaviorFlag=true;
                }else{
                    if((currentUser.evaluatedUserBehavior&Constants.USER_BEHAVIOR_HONEST)==Constants.USER_BEHAVIOR_HONEST){
                        userReport.evaluatedReportCredibility=Constants.REPORT_CREDIBLE;
                        credibleReportsList.add(userReport);
                        newlyDiscoveredBehaviorsReportsList.add(userReport);
                        detectNewBehaviorFlag=true;
                    }
                }
            }
            
        }
        // Removal is done after the loop so the queue is not shrunk while its indexes are being
        // walked.
        unknownCredibilityReportsList.removeAll(newlyDiscoveredBehaviorsReportsList);
        return detectNewBehaviorFlag;
    }

    /**
     * Treats an open report from an exact-unknown user as incredible when its distance to any
     * known incredible report is at most the similar threshold. Note the <= here against < in the
     * trusted pass. Every defined comparison is recorded in the user's pair string, whether or not
     * it decides anything.
     */
    private boolean findOutCheatersByComparingUnknown_IncredibleReports(){
        UserQoSReport unknownCredibilityReport, incredibleReport;
        boolean detectNewBehaviorFlag=false;
        
        double reportsDistance;
        Vector newlyDiscoveredIncredibleReportsList=new Vector();
        
        for(int i=0;i<incredibleReportsList.size();i++){
            incredibleReport=(UserQoSReport)incredibleReportsList.elementAt(i);
            for(int j=0;j<unknownCredibilityReportsList.size();j++){
                unknownCredibilityReport=(UserQoSReport)unknownCredibilityReportsList.elementAt(j);
				if(unknownCredibilityReport.evaluatedReportCredibility==Constants.REPORT_UNCERTAINED){
                    if(unknownCredibilityReport.user.evaluatedUserBehavior==Constants.USER_BEHAVIOR_UNKNOWN){
                        reportsDistance=UtilityFunctions.computeDistance(inputSettingsReader,unknownCredibilityReport,incredibleReport);
                        if(reportsDistance!=Constants.UNDEFINED_DOUBLE){
                            //Build stringReportIDPair
                            User user=unknownCredibilityReport.user;
                            user.stringReportIDPair+="(" +  incredibleReport.report_id +"-"+unknownCredibilityReport.report_id  + ")";
                            if (reportsDistance<=inputSettingsReader.DIFFERENCE_SIMILAR_REPORTS_THRESHOLD){
                                unknownCredibilityReport.evaluatedReportCredibility=Constants.REPORT_INCREDIBLE;
                                unknownCredibilityReport.user.numOfSimilarIncredibleReports++;
                                unknownCredibilityReport.user.numOfComparedReports++;
                                newlyDiscoveredIncredibleReportsList.add(unknownCredibilityReport);
                                detectNewBehaviorFlag=true;
                            }
                        }                        
                    }
                }
            }
        }
        double cheatingReportsRatio;
        // Only users still exactly unknown are rejudged, so a cheating verdict is never
        // overwritten here and an honest user is never turned into a cheater by this step.
        for(int i=0;i<allUsersList.size();i++){
            User currentUser=(User)allUsersList.elementAt(i);
            if(currentUser.evaluatedUserBehavior==Constants.USER_BEHAVIOR_UNKNOWN){
                cheatingReportsRatio=(double)currentUser.numOfSimilarIncredibleReports/currentUser.numOfComparedReports;
                if (cheatingReportsRatio>=inputSettingsReader.RATIO_REPORT_COMPARISONS_CHEATING_THRESHOLD && currentUser.numOfComparedReports>=inputSettingsReader.NUMBER_REPORT_COMPARISONS_THRESHOLD){
                    currentUser.evaluatedUserBehavior=Constants.USER_BEHAVIOR_CHEATING;
                    this.incredibleUsersList.add(currentUser);
                }
            }
        }
        
        // Newly incredible reports join the reference list only now, so they take part in
        // comparisons from the next call on.
        incredibleReportsList.addAll(newlyDiscoveredIncredibleReportsList);
        unknownCredibilityReportsList.removeAll(newlyDiscoveredIncredibleReportsList);
        return detectNewBehaviorFlag;
    }

    /**
     * Marks an open report from an exact-unknown user as incredible when it lies farther than the
     * separated threshold from some credible report; the test is strictly greater here, against >=
     * in the trusted pass.
     */
    private boolean findOutCheatersByComparingUnknown_CredibleReports(){
        UserQoSReport unknownCredibilityReport, credibleReport;
        boolean detectNewBehaviorFlag=false;
        double reportsDistance;
        Vector newlyDiscoveredIncredibleReportsList=new Vector();
        for(int i=0;i<credibleReportsList.size();i++){
            credibleReport=(UserQoSReport)credibleReportsList.elementAt(i);
            for(int j=0;j<unknownCredibilityReportsList.size();j++){
                unknownCredibilityReport=(UserQoSReport)unknownCredibilityReportsList.elementAt(j);
                if(unknownCredibilityReport.evaluatedReportCredibility==Constants.REPORT_UNCERTAINED){
                    if(unknownCredibilityReport.user.evaluatedUserBehavior==Constants.USER_BEHAVIOR_UNKNOWN){
                        reportsDistance=UtilityFunctions.computeDistance(inputSettingsReader,unknownCredibilityReport,credibleReport);
                        if(reportsDistance!=Constants.UNDEFINED_DOUBLE){
                            //Build stringReportIDPair
                            User user=unknownCredibilityReport.user;
                            user.stringReportIDPair+="(" +  credibleReport.report_id +"-"+unknownCredibilityReport.report_id  + ")";
                            // Only the far case is counted; a near match adds nothing here and is
                            // left to findOutHonestUsersByComparingUnknown_CredibleReports.
                            if (reportsDistance>inputSettingsReader.DIFFERENCE_SEPARATED_REPORTS_THRESHOLD){
                                unknownCredibilityReport.evaluatedReportCredibility=Constants.REPORT_INCREDIBLE;
                                unknownCredibilityReport.user.numOfSimilarIncredibleReports++;
                                unknownCredibilityReport.user.numOfComparedReports++;
                                newlyDiscoveredIncredibleReportsList.add(unknownCredibilityReport);
                                
                                detectNewBehaviorFlag=true;
                            }
                        }                        
                    }
                }
            }
        }
        double cheatingReportsRatio;
        for(int i=0;i<allUsersList.size();i++){
            User currentUser=(User)allUsersList.elementAt(i);
            if(currentUser.evaluatedUserBehavior==Constants.USER_BEHAVIOR_UNKNOWN){
                cheatingReportsRatio=(double)currentUser.numOfSimilarIncredibleReports/currentUser.numOfComparedReports;
                if (cheatingReportsRatio>=inputSettingsReader.RATIO_REPORT_COMPARISONS_CHEATING_THRESHOLD && currentUser.numOfComparedReports>=inputSettingsReader.NUMBER_REPORT_COMPARISONS_THRESHOLD){
                    currentUser.evaluatedUserBehavior=Constants.USER_BEHAVIOR_CHEATING;
                    this.incredibleUsersList.add(currentUser);
                }
            }
        }
        
        incredibleReportsList.addAll(newlyDiscoveredIncredibleReportsList);
        unknownCredibilityReportsList.removeAll(newlyDiscoveredIncredibleReportsList);
        // Also drops the new incredible reports from the credible list, so none of them stays
        // listed as credible.
        credibleReportsList.removeAll(newlyDiscoveredIncredibleReportsList);
        return detectNewBehaviorFlag;
    }
      
    /**
     * Marks an open report as credible when it is within the similar threshold of a credible
     * report, for any user whose code is not exactly honest, cheaters included. Unlike the cheater
     * checks, the pair string is extended only for matching pairs.
     */
    private boolean findOutHonestUsersByComparingUnknown_CredibleReports(){
        UserQoSReport unknownCredibilityReport,credibleReport;
        double reportsDistance=0;
        boolean detectNewBehaviorFlag=false;
        
        Vector newlyDiscoveredCredibleReportsList=new Vector();
                
        for(int i=0;i<credibleReportsList.size();i++){
            credibleReport=(UserQoSReport)credibleReportsList.elementAt(i);
            for(int j=0;j<unknownCredibilityReportsList.size();j++){
                unknownCredibilityReport=(UserQoSReport)unknownCredibilityReportsList.elementAt(j);
                if(unknownCredibilityReport.evaluatedReportCredibility==Constants.REPORT_UNCERTAINED){
                    if(unknownCredibilityReport.user.evaluatedUserBehavior!=Constants.USER_BEHAVIOR_HONEST){
                        reportsDistance=UtilityFunctions.computeDistance(inputSettingsReader,unknownCredibilityReport,credibleReport);
                        if(reportsDistance!=Constants.UNDEFINED_DOUBLE){
                            if(reportsDistance<=inputSettingsReader.DIFFERENCE_SIMILAR_REPORTS_THRESHOLD){
                                unknownCredibilityReport.evaluatedReportCredibility=Constants.REPORT_CREDIBLE;
                                newlyDiscoveredCredibleReportsList.add(unknownCredibilityReport);
                                //Build stringReportIDPair
                                User user=unknownCredibilityReport.user;
                                user.stringReportIDPair+="(" +  credibleReport.report_id +"-"+unknownCredibilityReport.report_id  + ")";
                            //Build stringReportIDPair                                
                                unknownCredibilityReport.user.numOfSimilarCredibleReports++;
                                unknownCredibilityReport.user.numOfComparedReports++;
                                detectNewBehaviorFlag=true;
                            }
                        }
                    }
                }
            }
        }
        
        double honestReportsRatio;
        for(int i=0;i<allUsersList.size();i++){
            User currentUser=(User)allUsersList.elementAt(i);
            // A cheater is cleared only with a clear majority as well: 7 credible against 3
            // incredible passes (7 > 6), while 6 against 3 stays cheating.
            if(currentUser.evaluatedUserBehavior==Constants.USER_BEHAVIOR_CHEATING){
                honestReportsRatio=(double)currentUser.numOfSimilarCredibleReports/currentUser.numOfComparedReports;
                if (honestReportsRatio>=inputSettingsReader.RATIO_REPORT_COMPARISONS_HONEST_THRESHOLD && currentUser.numOfComparedReports>=inputSettingsReader.NUMBER_REPORT_COMPARISONS_THRESHOLD ){
                    if(currentUser.numOfSimilarCredibleReports>(2*currentUser.numOfSimilarIncredibleReports)){
                        currentUser.evaluatedUserBehavior=Constants.USER_BEHAVIOR_HONEST;
                        this.credibleUsersList.add(currentUser);
                        this.incredibleUsersList.remove(currentUser);
                    }
                }
            }else if(currentUser.evaluatedUserBehavior!=Constants.USER_BEHAVIOR_HONEST){
                honestReportsRatio=(double)currentUser.numOfSimilarCredibleReports/currentUser.numOfComparedReports;
                if (honestReportsRatio>=inputSettingsReader.RATIO_REPORT_COMPARISONS_HONEST_THRESHOLD && currentUser.numOfComparedReports>=inputSettingsReader.NUMBER_REPORT_COMPARISONS_THRESHOLD){
                    currentUser.evaluatedUserBehavior=Constants.USER_BEHAVIOR_HONEST;
                    this.credibleUsersList.add(currentUser);
                }
            }
        }
        
        // Appending after the loops keeps credibleReportsList fixed while it is being iterated;
        // the new reports become references on the next pass.
        credibleReportsList.addAll(newlyDiscoveredCredibleReportsList);
        unknownCredibilityReportsList.removeAll(newlyDiscoveredCredibleReportsList);
        
        return detectNewBehaviorFlag;
    }
    
    /**
     * Collects users whose code is still exactly unknown after both rounds of loops; it must run
     * before stability bits are added.
     */
    private void buildUnknownBehaviorUsersList(){
        User thisUser;
        for(int i=0;i<this.allUsersList.size();i++){
            thisUser=(User)allUsersList.elementAt(i);
            if(thisUser.evaluatedUserBehavior==Constants.USER_BEHAVIOR_UNKNOWN){
                unknownBehaviorUsersList.add(thisUser);
            }
        }
    }
    
    /**
     * Writes a header row and then one row per user, skipping users whose ID is UNDEFINED_INTEGER.
     * The pair string records the report ID pairs compared for that user. The last two columns
     * give the evaluated and the actual behavior as text, side by side.
     */
    public void writeEvaluatedUsersList(Vector userList, String outputFileName) throws Exception {
        // The try-with-resources block closes the file stream even if a write throws, and the
        // exception still reaches the caller.
        try(FileOutputStream outputStream=new FileOutputStream(outputFileName)){
            ExcelCSVPrinter ecsvp= new ExcelCSVPrinter(outputStream);
            
            User currentUser; 
            ecsvp.writeln(new String[]{"User ID","Recorded number of reports","Recorded number of different report times ","Number of similar credible reports","Number of similar incredible reports","Pair of trusted-user report ID","Evaluated behavior of user","User real behavior"});
            for(int i=0;i<userList.size();i++){
                currentUser=(User)userList.elementAt(i);
                if(currentUser.userID!=Constants.UNDEFINED_INTEGER){
                    ecsvp.writeln(new String[]{String.valueOf(currentUser.userID),String.valueOf(currentUser.numberOfProducedReports),String.valueOf(currentUser.numberOfDifferentTimePointsInReports),String.valueOf(currentUser.numOfSimilarCredibleReports),String.valueOf(currentUser.numOfSimilarIncredibleReports),currentUser.stringReportIDPair, UtilityFunctions.userBehaviorString(currentUser.evaluatedUserBehavior),UtilityFunctions.userBehaviorString(currentUser.userBehavior)});
                }
                
            }
        }
    }
    
    /**
     * Resets averaged report distances for non-trusted users whose code equals
     * USER_BEHAVIOR_UNCERTAINED.
     */
    private void resetAveragedReportDistancesForUnknownCredibilityUsers(){
        User currentUser;
        for(int i=numberOfTrustedUsers;i<allUsersList.size();i++){
            currentUser=(User)allUsersList.elementAt(i);
            if(currentUser.evaluatedUserBehavior==Constants.USER_BEHAVIOR_UNCERTAINED){
                currentUser.resetAveragedReportDistances();
            }
        }
    }
    
	
    /*************************************************************************************************************/
    //Get process
    /*************************************************************************************************************/
    public double getCrediblyReportedQoSValue(WebService service,int qosTermIndex,int startTimeInterval){
        // Returns the value of the first credible report for the service within the time window
        UserQoSReport credibleReport;        
		// Walks the list in insertion order: credible reports from the trusted pass come first,
		// then trusted reports, then later finds. The match is by service ID and time alone.
		for(int i=0;i < credibleReportsList.size();i++){
            credibleReport=(UserQoSReport)credibleReportsList.elementAt(i);
			int reportTimePoint=credibleReport.reportedQoSConformance.timePoint;
            // Accepts time points from startTimeInterval up to startTimeInterval plus
            // DIFFERENCE_TIME_POINTS_THRESHOLD; with a start of 10 and a threshold of 5, points 10
            // to 15 match.
            if (credibleReport.service.serviceID==service.serviceID && (reportTimePoint-startTimeInterval)<=inputSettingsReader.DIFFERENCE_TIME_POINTS_THRESHOLD && (reportTimePoint>=startTimeInterval)){
                return credibleReport.reportedQoSConformance.normalizedConformanceValue;
            }
        }
        
        return Constants.UNDEFINED_DOUBLE;
    }
    
    public double getAverageOfReportedQoSValues(WebService service,int qosTermIndex,int startTimeInterval){
        // Averages all reports for the service within the time window
        double sumReportedQoSValues=0;
        int numReportTimes=0;
        UserQoSReport userReport;
        
        // Scans every report, trusted and incredible ones included, so no credibility filter
        // applies to this average.
        for(int i=0;i<allUserQoSReportsList.size();i++){
            userReport=(UserQoSReport)allUserQoSReportsList.elementAt(i);
            int reportTimePoint=userReport.reportedQoSConformance.timePoint;
            if (userReport.service.serviceID == service.serviceID && (reportTimePoint-startTimeInterval)<=inputSettingsReader.DIFFERENCE_TIME_POINTS_THRESHOLD && (reportTimePoint>=startTimeInterval)){
                sumReportedQoSValues+=userReport.reportedQoSConformance.normalizedConformanceValue;
                numReportTimes++;                
            }
        }
        // Two matching values, 0.8 and 0.6, give 0.7; with no match the method returns 0 rather
        // than UNDEFINED_DOUBLE.
        if (numReportTimes!=0){
            return sumReportedQoSValues/numReportTimes;
        }else{
            return 0;
        }
    }
    
}
