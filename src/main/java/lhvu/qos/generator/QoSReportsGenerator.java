package lhvu.qos.generator;

import com.Ostermiller.util.ExcelCSVPrinter;

import eduni.simjava.distributions.Sim_normal_obj;
import eduni.simjava.distributions.Sim_parameter_exception;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import lhvu.qos.datastructures.QoSConformance;
import lhvu.qos.datastructures.QoSServiceRealInfo;
import lhvu.qos.datastructures.QoSTerm;
import lhvu.qos.datastructures.QoSTermIndexTable;
import lhvu.qos.datastructures.User;
import lhvu.qos.datastructures.UserQoSReport;
import lhvu.qos.utils.Constants;
import lhvu.qos.utils.InputSettingsReader;
import lhvu.qos.utils.UtilityFunctions;

/**
 * Builds synthetic QoS reports for several kinds of users against known real service conformance,
 * and writes them to CSV.
 */
public class QoSReportsGenerator
{
    public Vector userQoSReportList;
    
    // This vector contains ALL users (trusted,badmouthing... honest users)
    public Vector userList;
    
    public Vector serviceRealInfoList;
    private QoSTermIndexTable qosTable; 
    private String inputSettingFileName;
   
    //Το "μοναδικό" αυτο που δίνετε ως είσοδος στο πρόγραμμα
    private InputSettingsReader inputSettingsReader; 
    
    public int numberOfUsers;
    
    // Total number of trusted reports and of trusted users
    public int numberOfTrustedReports;
    public int numberOfTrustedUsers;
    
    // Total number of badmouthing users
    public int numberOfBadmouthingUsers;
    
    // Total number of advertising users
    public int numberOfAdvertisingUsers;
    
    // Total number of uncertained users
    public int numberOfUncertainedUsers;
    
    /**
     * One mean per uncertained group, each lying between the badmouthing and advertising means.
     */
    private double[] meansCheatingReportsDifferenceList;
    
    /**
     * Service IDs, not indexes. They are converted with serviceIndex before use.
     */
    private int[] trustedlyMonitoredServiceIDsList;
    /**
     * Position in the list above, wrapping to 0 after the last entry.
     */
    private int currentTrustedlyMonitoredServiceIndex;
    private int numServicesTrustedlyMonitored;
    
    
    private int numberOfServices;
    public int totalNumberOfReportsToBeGenerated;
    private int nReports=0;
    
    //Number of honest reports 
    public int numberOfHonestReports;
    
    public int numberOfHonestUsers;
    
    //Number of bad mouthing reports
    public int numberOfBadmouthingReports;
    
    //Number of advertising reports
    public int numberOfAdvertisingReports;
    
    //Number of reports performed by uncertained users
    public int numberOfUncertainedReports;
    
    
    /**
     * Report time points are drawn in [0, timeWindow) and also serve as the scan step in
     * computeReportedValue.
     */
    public int timeWindow;
    
    private Vector serviceIDsList;
    
    
    
    public QoSReportsGenerator(String inputSettingFileName, QoSTermIndexTable qosTable,Vector serviceIDsList,
            Vector serviceRealInfoList,InputSettingsReader inputSettingsReader)
    throws Throwable
    {
        try
        {
            this.qosTable=qosTable;
            
            this.serviceRealInfoList=serviceRealInfoList;
            
            
            this.serviceIDsList=serviceIDsList;
            
            // Read from the argument, before the field is assigned.
            this.timeWindow=inputSettingsReader.DEFAULT_TIMEWINDOW;
            
            // Όλα τα inputSettings που δίνει ο χρήστης
            this.inputSettingsReader=inputSettingsReader;
            
            this.inputSettingFileName=inputSettingFileName;

            // Needs the inputSettingsReader field set above, and fills numberOfUsers before
            // userList is sized.
            this.readUserSocietySettingData();
            this.userList = new Vector(numberOfUsers);
            if (serviceIDsList!=null)
            {
                numberOfServices=serviceIDsList.size();
            }
            else
            {
                numberOfServices = this.inputSettingsReader.DEFAULT_NUMSERVICES;
            }
            // Truncated percentage. With 240 services and 5 percent this gives 12.
            numServicesTrustedlyMonitored=(int)(0.01 * (numberOfServices*
                    inputSettingsReader.PERCENTAGE_SERVICES_MONITORED_BY_TRUSTED_REPORTS));
            // At least one, so the modulo in the trusted cursor update never divides by zero.
            if (numServicesTrustedlyMonitored==0)
            {
                numServicesTrustedlyMonitored=1;
            }
            
            /*
             * Mean of consensus reports difference will be a number uniformly distributed
             * over the interval [DEFAULT_MEAN_BADMOUTHING_REPORTS_DIFFERENCE,
             *                    DEFAULT_MEAN_ADVERTISING_REPORTS_DIFFERENCE]
             *
             */
            this.initializeMeansList();
            
            /*
             * This list contains indexes (or IDs) of services that will be rated by trusted users
             * initializeTrustedlyMonitoredIndexList initializes this list
             *
             */
            this.initializeTrustedlyMonitoredServiceIDsList();
            currentTrustedlyMonitoredServiceIndex=0;

        }
        catch(Throwable te)
        {
            throw te;
        }
    }
    
    
    /*
     * Generates the reports of every kind of user (trusted, honest, badmouthing,
     * advertising, uncertained). Each kind continues the user IDs and report IDs
     * where the previous kind stopped.
     *
     */
    public void generateData() throws Throwable
    {
        int minUserID = 0;
        int minReportID = 0;
        
        //Generating trusted reports and trusted users
        generateSpecificTypeOfUserReports
        (minReportID,minUserID,numberOfTrustedUsers,
         numberOfTrustedReports, Constants.USER_BEHAVIOR_TRUSTED,Constants.NORMAL_DISTRIBUTION);
        // Each kind takes the next block of user and report IDs. With 10 trusted users, honest
        // user IDs start at 10. Reordering these calls changes which IDs each kind gets.
        minUserID += numberOfTrustedUsers;
        minReportID += numberOfTrustedReports;
        generateSpecificTypeOfUserReports (minReportID,minUserID,numberOfHonestUsers,
                numberOfHonestReports, Constants.USER_BEHAVIOR_HONEST,Constants.NORMAL_DISTRIBUTION);
        minUserID += numberOfHonestUsers;
        minReportID += numberOfHonestReports;
        
        generateSpecificTypeOfUserReports(minReportID,minUserID,numberOfBadmouthingUsers,
                numberOfBadmouthingReports, Constants.USER_BEHAVIOR_BADMOUTHING,Constants.NORMAL_DISTRIBUTION);
        minUserID += numberOfBadmouthingUsers;
        minReportID += numberOfBadmouthingReports;
        
        generateSpecificTypeOfUserReports(minReportID,minUserID,numberOfAdvertisingUsers,
                numberOfAdvertisingReports, Constants.USER_BEHAVIOR_ADVERTISING,Constants.NORMAL_DISTRIBUTION);
        minUserID += numberOfAdvertisingUsers;
        minReportID += numberOfAdvertisingReports;
        generateSpecificTypeOfUserReports(minReportID,minUserID,numberOfUncertainedUsers,
                numberOfUncertainedReports, Constants.USER_BEHAVIOR_UNCERTAINED,Constants.NORMAL_DISTRIBUTION);
    }
    
    
    
    /*
     *  Method generates all reports for specific kind of user (trusted ,advertising ...)
     *  for the complete time interval
     *  Only distribution type 0 generates reports
     *
     */
    
    private void generateSpecificTypeOfUserReports 
    (int minReportID,int minUserID,int numberOfUsers,
            int numberOfReports,int userBehavior,byte reportDistributionType)    
            throws Sim_parameter_exception
    {
        //If there are 0 reports to generate return
       
        if ( (numberOfUsers == 0) || (numberOfReports == 0 ) ) return;
        
        

        // Every generator in this call is seeded from one millisecond reading, with different
        // offsets so their streams differ.
        Date date=new Date();
        
        Random indexGenerator=new Random(date.getTime());
        //Generates and attempts to fill the id of the users
        Random userIDGenerator=new Random(date.getTime() + 1000 );
        
        //Generates and attempts to fill the purpose of the transaction that gave birth to the report
        Random transactionPurposeGenerator=new Random(date.getTime() + 10000);
        
        Random reportTimePointGenerator=new Random(date.getTime() + 100000);
        
        //multi qos term value
        Random qosTermIDsGenerator=new Random(date.getTime() + 1000000);
        
        
        
        /*
         * userBehavior can be 1 trusted, 2 honest, 4 badmouthing, 8 advertising, 128 uncertained
         * A user can be one of the above.
         * In case of trusted and honest reports difference, from real reports is expeceted
         * to be IID variables computed from Normal distribution with specific mean value
         * no matter of the service to which belong.
         */
        int defaultEvaluatedUserBehavior=Constants.USER_BEHAVIOR_UNKNOWN;
        // Only trusted reports are marked credible. All other kinds start uncertained.
        int defaultEvaluatedReportCredibility=Constants.REPORT_UNCERTAINED;
        
        /* 
         * Magic number, number of lists of partionated services
         * for instance, if number of services is 240 and
         * MAGIC_SERVICES_PARTITIONING_NUMBER = 3, the partition has 3 groups
         * 1) 0......79
         * 2) 80.....159
         * 3) 160...239
         *
         */
        int maxIndex = numberOfServices; // magic: If there are two services, the maxIndex is 2
       
        //MAGIC_SERVICES_PARTITIONING_NUMBER is an integer so the result is also an integer
        int servicePartitionSize = numberOfServices / inputSettingsReader.MAGIC_SERVICES_PARTITIONING_NUMBER;
        
        // The defaults span every service. Honest reports keep them, and trusted reports use the
        // monitored list instead.
        int startIndex1=0;
        int startIndex2=0;
        int startIndex3=0;
        
        int endIndex1=numberOfServices;
        int endIndex2=numberOfServices;
        int endIndex3=numberOfServices;
        
        // Only the normal distribution type produces reports. Any other type returns with nothing
        // added.
        if ( reportDistributionType == Constants.NORMAL_DISTRIBUTION)
        {
            
            
            // Mean 0 remains only for uncertained reports, whose mean is replaced before each
            // report.
            double mean=0;
            // Badmouthing, advertising and uncertained reports keep this shared variance.
            double variance = inputSettingsReader.DEFAULT_VARIANCE_REPORTS_DIFFERENCE;
            
            switch(userBehavior)
            {
                case Constants.USER_BEHAVIOR_TRUSTED:
                    
                    defaultEvaluatedUserBehavior=Constants.USER_BEHAVIOR_TRUSTED;
                    defaultEvaluatedReportCredibility=Constants.REPORT_CREDIBLE;
                    mean=inputSettingsReader.DEFAULT_MEAN_TRUSTED_REPORTS_DIFFERENCE;
                    variance=inputSettingsReader.DEFAULT_TRUSTED_REPORTS_VARIANCE;
                    break;
                    
                case Constants.USER_BEHAVIOR_HONEST:
                    mean=inputSettingsReader.DEFAULT_MEAN_HONEST_REPORTS_DIFFERENCE;
                    variance=inputSettingsReader.DEFAULT_HONEST_REPORTS_VARIANCE;
                    break;
                    
                case Constants.USER_BEHAVIOR_BADMOUTHING:
                    mean=inputSettingsReader.DEFAULT_MEAN_BADMOUTHING_REPORTS_DIFFERENCE;
                    
                    // Badmouthers hit the leading part of each third. With 240 services and a
                    // partition size of 40 this gives [0,40), [80,120) and [160,199).
                    startIndex1 = 0;
                    endIndex1 = servicePartitionSize;
                    startIndex2 = ( numberOfServices / 3 );
                    endIndex2 = ( numberOfServices / 3 ) + servicePartitionSize;
                    startIndex3 = ( 2 * numberOfServices / 3 );
                    endIndex3 = ( 2 * numberOfServices / 3 ) + servicePartitionSize - 1;
                    
                    break;
                    
                case Constants.USER_BEHAVIOR_ADVERTISING:
                    mean=inputSettingsReader.DEFAULT_MEAN_ADVERTISING_REPORTS_DIFFERENCE;
                    
                    // Advertisers hit the trailing part of each third. With 240 services and a
                    // partition size of 40 this gives [40,80), [120,160) and [200,239).
                    startIndex1 = ( numberOfServices / 3 ) -  servicePartitionSize;
                    endIndex1 = ( numberOfServices / 3 );
                    
                    startIndex2 = ( 2 * numberOfServices / 3) - servicePartitionSize;
                    endIndex2 = ( 2 * numberOfServices / 3);

                    
                    startIndex3 = numberOfServices - servicePartitionSize;
                    endIndex3 = numberOfServices - 1;
                    
                    break;
                    
                case Constants.USER_BEHAVIOR_UNCERTAINED:
                    
                    // The first band is chosen once per call, so all uncertained reports of one
                    // call share either the start or the end of the list.
                    if (Math.random()>0.5)
                    {
                        startIndex1=0;
                        endIndex1=servicePartitionSize / 6;
                    }
                    else
                    {
                        startIndex1=numberOfServices - servicePartitionSize / 6;
                        endIndex1=numberOfServices;
                    }
                    
                    // The bands are centred on one third and two thirds, with half width
                    // servicePartitionSize / 6. With 240 services and a size of 80 that is 13.
                    startIndex2 = (numberOfServices / 3) - servicePartitionSize / 6;
                    endIndex2 = (numberOfServices / 3 ) + servicePartitionSize / 6;
                    
                    startIndex3 =  ( 2 * numberOfServices / 3)  - servicePartitionSize / 6 ;
                    endIndex3 =  (2 * numberOfServices / 3)  + servicePartitionSize / 6 -1;
                    
                    // Each time specific mean conformance difference is selected from that list
                    // when we want to produce a report
                    break;
                    
            }
       
            //Preparing the generator
            Sim_normal_obj reportConfGenerator=new Sim_normal_obj("reportConfGenerator",mean,variance);
            reportConfGenerator.set_seed(date.getTime());
            
            // Error check
            if (startIndex1 < 0) startIndex1=0;
            if (startIndex2 < 0) startIndex2=0;
            if (startIndex3 < 0) startIndex3=0;
            
            
            // Bands are drawn as start + d * (end - start) with 0 <= d < 1, so a draw yields start
            // through end - 1.
            if (endIndex1 >= maxIndex) endIndex1=maxIndex-1;
            if (endIndex2 >= maxIndex) endIndex2=maxIndex-1;
            if (endIndex3 >= maxIndex) endIndex3=maxIndex-1;

            //The ID of the generated report
            //Each time starts from minReportID
            int reportID = minReportID;
            for (int i=0;i<numberOfReports;i++)
            {
                if (userBehavior==Constants.USER_BEHAVIOR_UNCERTAINED)
                {
                    // Index in [0, NUM_GROUPS_UNCERTAINED_USERS - 1], since Math.random() is below
                    // 1.
                    int randomMeanIndex=(int)(Math.random() * inputSettingsReader.NUM_GROUPS_UNCERTAINED_USERS);
                    mean=this.meansCheatingReportsDifferenceList[randomMeanIndex];
                    reportConfGenerator.setMean(mean);
                }
                
                int qosActualInfoIndex; //services
                
                if (userBehavior == Constants.USER_BEHAVIOR_TRUSTED)
                {
                    // Trusted reports cycle through the monitored services in order. With 3
                    // monitored services and 7 reports they fall on the 1st, 2nd, 3rd, 1st, 2nd,
                    // 3rd and 1st. The cursor is a field, so the cycle carries over between calls.
                    qosActualInfoIndex = serviceIndex(trustedlyMonitoredServiceIDsList[currentTrustedlyMonitoredServiceIndex]);
                    currentTrustedlyMonitoredServiceIndex=(currentTrustedlyMonitoredServiceIndex 
                            + 1) % numServicesTrustedlyMonitored;
                }
                else
                {
                    // The remainder mod 3 picks one of the three bands. It needs maxIndex > 0, and
                    // the odds are equal only when maxIndex is a multiple of 3.
                    int randomNumber=indexGenerator.nextInt(maxIndex);
                    if ( (randomNumber % 3) == 0)
                    {
                        //[0.....79]
                        qosActualInfoIndex = (int) ( startIndex1 + indexGenerator.nextDouble() * 
                        (endIndex1 - startIndex1) );

                    }
                    else if( ( randomNumber % 3) == 1)
                    {
                        
                        //[80....159]
                        qosActualInfoIndex = (int) ( startIndex2 + indexGenerator.nextDouble() * 
                        (endIndex2 - startIndex2) );
                        
                    }
                    else
                    {
                        //[160....239]
                        qosActualInfoIndex = (int) ( startIndex3 + indexGenerator.nextDouble() * 
                        (endIndex3 - startIndex3) );

                    }
                }

                
                // Also maps a -1 from serviceIndex, for an ID not in serviceIDsList, to index 0.
                if (qosActualInfoIndex<0) qosActualInfoIndex=0;
                else if (qosActualInfoIndex>=maxIndex) qosActualInfoIndex=maxIndex-1;

                
                //Here we determine the purpose of the transaction that gave birth to the report
                byte transactionPurpose=(byte) transactionPurposeGenerator.nextInt(Constants.NUMBER_TRANSACTION_IMPORTANCE_LEVEL);

                if (qosActualInfoIndex >= serviceRealInfoList.size())
                {
                    System.out.println("Error");
                }
                
                QoSServiceRealInfo qosRealInfo=(QoSServiceRealInfo) serviceRealInfoList.elementAt(qosActualInfoIndex);

                // The time point is in [0, timeWindow), so timeWindow must be positive.
                int reportTimePoint=reportTimePointGenerator.nextInt(timeWindow);

                
                // Requires at least one QoS term.
                int qosTermIndex = qosTermIDsGenerator.nextInt(qosTable.qosTermsList.size());
                
                QoSTerm qosTerm = (QoSTerm) qosTable.qosTermsList.elementAt(qosTermIndex);
                
                QoSConformance reportedConformance = 
                    computeReportedValue(qosTerm, qosRealInfo.realQoSConformanceList,reportConfGenerator,reportTimePoint);
                
                User userOfTheReport=null;

                
                /*
                 Loading the user id by generator, then checking for existence, if not existing create new user
                 */
                int userID=minUserID+userIDGenerator.nextInt(numberOfUsers);
              
                // Linear search over all users of every kind, once per report.
                for (int j=0;j<this.userList.size();j++)
                {
                    User aUser=(User)this.userList.elementAt(j);
                    //Check wether it exists
                    
                    if (aUser.userID==userID)
                    {
                        userOfTheReport=aUser;
                        break;
                    }
                }
                
                
                //If userOfTheReport variable in NULL a new user is generated

                if (userOfTheReport==null)
                {
                    // A user is created on its first report with the true behavior of this call,
                    // and later reports reuse that object.
                    userOfTheReport=new User (userID, userBehavior,defaultEvaluatedUserBehavior,
                            inputSettingsReader.DEFAULT_TIMEWINDOW);
                    //Update generated user vector to produce reports
                    this.userList.add(userOfTheReport);
                }
                
                UserQoSReport qosReport=new UserQoSReport(reportID, defaultEvaluatedReportCredibility, userOfTheReport,
                        qosRealInfo.service,reportedConformance,transactionPurpose);

                //Update reports vector 

                this.userQoSReportList.add(qosReport);
                // Counts reports across every call, unlike reportID, which restarts at
                // minReportID.
                nReports++;
                reportID++;
            }
        }
        
    }
    
    /*
     * retrieves real conformance of the service at a particular time point
     * and then generates randomly a new value, which is the report of the user,
     * for the give qos term id
     *
     */
    private QoSConformance computeReportedValue (QoSTerm qosTerm,Vector realQoSConformanceList,
            Sim_normal_obj reportConfGenerator,int reportTimePoint)
    {
        //Retrieving value for qosTermID
        for (int i=reportTimePoint;i<realQoSConformanceList.size();i+=timeWindow)
        {
            
            // Visits entries reportTimePoint, reportTimePoint + timeWindow, and so on. With
            // timeWindow 10 and time point 3 it checks indexes 3, 13, 23. The first entry whose
            // term matches is used.
            QoSConformance qosRealConformance = (QoSConformance)realQoSConformanceList.elementAt(i);
            
            // A sample is drawn at every visited entry, matching or not, so the generator state
            // depends on how far the scan goes.
            double confDifference = reportConfGenerator.sample();
            
            if (qosRealConformance.qattr.qosTermID == qosTerm.qosTermID)
            {
                
                // The reported value is not clamped, so it can leave the range of the normalized
                // real value.
                double reportedConfValue = qosRealConformance.normalizedConformanceValue + confDifference;
                QoSConformance qosReportedConformance = new QoSConformance
                (qosRealConformance.qattr, reportedConfValue,qosRealConformance.timePoint);
                
                qosReportedConformance.conformanceValueDifference=confDifference;
                
                return qosReportedConformance;
            }
        }
        // Returns null when no visited entry has the requested term, or when reportTimePoint is
        // past the list end.
        return null;
    }

    /*
     * Method reads settings of the user society behavior
     * As far as number of different kind of users (trusted, honest , badmouthing
     * number of reports generated by each user
     *
     */
    public void readUserSocietySettingData()
    {   
        //Total number of users in the system from input file
        this.numberOfUsers=this.inputSettingsReader.TOTAL_NUMBER_USERS;

        //Total number of reports to be generated
        this.totalNumberOfReportsToBeGenerated=this.inputSettingsReader.TOTAL_NUMBER_REPORTS;
        
        // Capacity only. The list starts empty and grows as reports are added.
        this.userQoSReportList =new Vector(this.totalNumberOfReportsToBeGenerated);
                
        /*
         * 0.01 represents 1/100
         */
        this.numberOfTrustedUsers=(int)(0.01 * this.numberOfUsers * inputSettingsReader.PERCENTAGE_TRUSTED_USERS);
        // Counts are truncated. With 1000 reports and 33.3 percent this gives 333.
        this.numberOfTrustedReports=(int)(0.01 * this.totalNumberOfReportsToBeGenerated * 
                inputSettingsReader.PERCENTAGE_TRUSTED_REPORTS);
        
        this.numberOfHonestUsers=(int)(0.01 * this.numberOfUsers * inputSettingsReader.PERCENTAGE_HONEST_USERS);
        this.numberOfHonestReports=(int)(0.01 * this.totalNumberOfReportsToBeGenerated * 
                inputSettingsReader.PERCENTAGE_HONEST_REPORTS);
        
        this.numberOfBadmouthingUsers=(int) (0.01 * this.numberOfUsers * 
                inputSettingsReader.PERCENTAGE_BADMOUTHING_USERS);
        this.numberOfBadmouthingReports=(int)(0.01 * this.totalNumberOfReportsToBeGenerated * 
                inputSettingsReader.PERCENTAGE_BADMOUTHING_REPORTS);
        
        this.numberOfAdvertisingUsers= (int)(0.01 * this.numberOfUsers * 
                inputSettingsReader.PERCENTAGE_ADVERTISING_USERS);
        this.numberOfAdvertisingReports=(int)(0.01 * this.totalNumberOfReportsToBeGenerated * 
                inputSettingsReader.PERCENTAGE_ADVERTISING_REPORTS);
        
        
        this.numberOfUncertainedUsers=(int)(0.01 * this.numberOfUsers * 
                inputSettingsReader.PERCENTAGE_UNCERTAINED_USERS);
        
        // Uncertained users get all the remaining reports
        this.numberOfUncertainedReports = this.totalNumberOfReportsToBeGenerated - 
        this.numberOfHonestReports -
                this.numberOfTrustedReports -
                this.numberOfBadmouthingReports -
                this.numberOfAdvertisingReports;
    }
    
    /*
     * Writes the given reports to a CSV file, one row per report
     */
    public void writeData( Vector userQoSReportListToBeWritten, String outputFileName)
    throws Throwable
    {
        // The stream is closed when the block ends, normally or on an exception.
        try(FileOutputStream outputStream=new FileOutputStream(outputFileName))
        {
            ExcelCSVPrinter ecsvp=new ExcelCSVPrinter(outputStream);
            
            //Writes the first line, which names the columns
            ecsvp.writeln(new String[]
                 {"Report ID","User ID","User real behavior","Report evaluated credibility","Service ID","Transaction purpose","QoS term","Reported conformance value","Difference with real conformance","Time point"});
            
            QoSConformance reportedConf;
            
            for (int i=0;i<userQoSReportListToBeWritten.size();i++)
            {
                UserQoSReport qosReport= (UserQoSReport)userQoSReportListToBeWritten.elementAt(i);
                
                String userID=String.valueOf(qosReport.user.userID);
                String userBehavior=UtilityFunctions.userBehaviorString(qosReport.user.userBehavior);
                String evaluatedReportCredibility=UtilityFunctions.reportCredibilityString(qosReport.evaluatedReportCredibility);
                String serviceID=String.valueOf(qosReport.service.serviceID);
                String transactionPurpose=String.valueOf(qosReport.transactionPurpose);

                reportedConf=qosReport.reportedQoSConformance;
                
                // Fields must stay in the same order as the header row.
                ecsvp.writeln(new String[]
                            {String.valueOf(qosReport.report_id),
                            userID,
                            userBehavior,
                            evaluatedReportCredibility,
                            serviceID,
                            transactionPurpose,
                            reportedConf.qattr.term,
                            String.valueOf(reportedConf.normalizedConformanceValue),
                            String.valueOf(reportedConf.conformanceValueDifference),
                            String.valueOf(reportedConf.timePoint)
                            }
                );
                
            }
        }
        catch(Throwable te)
        {
            throw te;
        }
    }

    /*
     * This list will contain Service IDs
     * i.e 0,3,30,4,99 etc.
     *
     */
    private void initializeTrustedlyMonitoredServiceIDsList()
    {
        
        // Picks distinct services for trusted reports from three narrow bands, and stores their
        // IDs.
        Date date=new Date();
        Random indexGenerator=new Random(date.getTime());
        
        trustedlyMonitoredServiceIDsList =  new int[numServicesTrustedlyMonitored];
        
        int servicePartitionSize = numberOfServices / inputSettingsReader.MAGIC_SERVICES_PARTITIONING_NUMBER;
        
        int startIndex1;
        int startIndex2;
        int startIndex3;

        int endIndex1;
        int endIndex2;
        int endIndex3;
        
        // The parity of the monitored count, not a random draw, decides whether the first band
        // lies at the start or at the end of the service list.
        if ( (numServicesTrustedlyMonitored%2) == 0)
        {
            startIndex1 = 0;
            endIndex1 = servicePartitionSize / 6;
        }
        else
        {
            startIndex1 = numberOfServices - servicePartitionSize/6;
            endIndex1 = numberOfServices;
        }
        
        // The middle bands are centred on one third and two thirds of the list. With 240 services
        // and a partition size of 80, the half width is 13, giving [67,93) and [147,172).
        startIndex2 = ( numberOfServices / 3 ) - servicePartitionSize / 6;
        endIndex2 = ( numberOfServices / 3 ) + servicePartitionSize / 6;

        startIndex3 = ( 2 * numberOfServices / 3 ) - servicePartitionSize / 6;
        endIndex3 = ( 2 * numberOfServices / 3 ) + servicePartitionSize / 6 - 1;
        
        int randomIndex=0;
       
        for (int i=0;i<numServicesTrustedlyMonitored;i++)
        {
            boolean newIndexAlredyAppeared=true;
            // Redraws until the index differs from every earlier pick. The bands must hold at
            // least numServicesTrustedlyMonitored distinct indexes, or this loop never ends. With
            // 240 services and a partitioning number of 3 they hold about 64.
            while (newIndexAlredyAppeared)
            {    
                //Picking an index that has not been chosen yet
                randomIndex=indexGenerator.nextInt(numberOfServices);
                if (randomIndex%3 == 0)
                {
                    randomIndex = (int) ( startIndex1 + indexGenerator.nextDouble() * 
                            (endIndex1 - startIndex1) );
                    
                }
                else if (randomIndex % 3 == 1 )
                {
                    randomIndex = (int) ( startIndex2 + indexGenerator.nextDouble() * 
                            (endIndex2 - startIndex2) );
                }
                else
                {
                    randomIndex = (int) ( startIndex3 + indexGenerator.nextDouble() * 
                            (endIndex3 - startIndex3) );
                }
                
                if (randomIndex<0) randomIndex=0;
                else if (randomIndex>=numberOfServices) randomIndex=numberOfServices-1;
                newIndexAlredyAppeared=false;
                
                for (int j=0;j<i;j++)
                {
                    // Earlier picks are stored as IDs, so they are mapped back to indexes before
                    // comparing.
                    if (serviceIndex(trustedlyMonitoredServiceIDsList[j])==randomIndex)
                    {
                        newIndexAlredyAppeared=true;
                        break;
                    }
                }
            }
            
            
            // Now set the service ID
            
            
            if (serviceIDsList!=null)
            {
                // serviceIDsList holds Integer objects. An index maps to the ID at that position.
                trustedlyMonitoredServiceIDsList[i] = ((Integer)serviceIDsList.elementAt(randomIndex)).intValue();                
            } 
            else
            {
                // Without an ID list, an index and an ID are the same number.
                trustedlyMonitoredServiceIDsList[i] = randomIndex;
            }
            
        }
    }
    
    
    /*
     * The index, in the lists of services, of the service with the given ID
     *
     */
    public int serviceIndex(int serviceID)
    {
        // Returns -1 when the list does not contain the ID.
        return (serviceIDsList==null) ? serviceID : serviceIDsList.indexOf(Integer.valueOf(serviceID));
    }
    
    /**
     * Fills one mean per uncertained group, drawn uniformly between the badmouthing and
     * advertising means. Reads qosTable, so the constructor must set qosTable first.
     */
    private void initializeMeansList()
    {
        //Means list initialization of uncertained users' reports
        
        meansCheatingReportsDifferenceList =new double[inputSettingsReader.NUM_GROUPS_UNCERTAINED_USERS];
        
        for (int i=0;i<inputSettingsReader.NUM_GROUPS_UNCERTAINED_USERS;i++)
        {
            //Random number between the badmouthing and the advertising mean differences
            double generatedMean =  
                inputSettingsReader.DEFAULT_MEAN_BADMOUTHING_REPORTS_DIFFERENCE + 
                Math.random() * (inputSettingsReader.DEFAULT_MEAN_ADVERTISING_REPORTS_DIFFERENCE 
                        - inputSettingsReader.DEFAULT_MEAN_BADMOUTHING_REPORTS_DIFFERENCE);
            
            /*
             * This is an epsilon that may variate depending of
             * the number of qosTerms ONLY not qosTermValues
             * because the later are mostly in range [0,1] or similar
             *
             */
            double threshold;
             // The separation is the squared distance from the honest mean times the number of QoS
             // terms. With 4 terms, a drawn mean of 0.1 and an honest mean of 0 it is 4 * 0.01 =
             // 0.04, so the mean is moved if the threshold is at least 0.04.
             threshold = qosTable.qosTermsList.size()* 
            (generatedMean - inputSettingsReader.DEFAULT_MEAN_HONEST_REPORTS_DIFFERENCE)
             *(generatedMean - inputSettingsReader.DEFAULT_MEAN_HONEST_REPORTS_DIFFERENCE);
            
            // Means too close to the honest mean are moved to the nearest cheating extreme
            if (threshold<=inputSettingsReader.DIFFERENCE_SEPARATED_REPORTS_THRESHOLD)
              {
                    // A mean exactly equal to the honest mean goes to the badmouthing extreme.
                    if( (generatedMean - inputSettingsReader.DEFAULT_MEAN_HONEST_REPORTS_DIFFERENCE) > 0)  
                    {
                        generatedMean = inputSettingsReader.DEFAULT_MEAN_ADVERTISING_REPORTS_DIFFERENCE;
                    }
                    else
                    {
                        generatedMean = inputSettingsReader.DEFAULT_MEAN_BADMOUTHING_REPORTS_DIFFERENCE;
                    }
                    
                }
            
            meansCheatingReportsDifferenceList[i]=generatedMean;
        }
    }
    
}
